package values;

import icons.IconsOutlined;

import model.BaseValue;

/**
 * Stores the result of IconsOutlined.copyBytes for the given array and passes false to BaseValue.
 */
public final class ByteArrayValue extends BaseValue {
  public final byte[] bytes;
  public ByteArrayValue(final byte[] bytes) {
    super(false);
    this.bytes = IconsOutlined.copyBytes(bytes);
  }
}
