package values;

import icons.IconsOutlined;

import model.BaseValue;

/**
 * Stores the result of IconsOutlined.copyShorts for the given array and, unlike ByteArrayValue,
 * passes true to BaseValue.
 */
public final class ShortArrayValue extends BaseValue {
  public final short[] shorts;
  public ShortArrayValue(final short[] shorts) {
    super(true);
    this.shorts = IconsOutlined.copyShorts(shorts);
  }
}
