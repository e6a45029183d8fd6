/*
 * A body-less reply whose parse check depends on variant. Variants 0 and 1 require structure size
 * 4 and consume 4 bytes; any other variant requires 2 and consumes 2. writeBytes writes nothing
 * and returns 0.
 */
package smb2.structures;

import config.Configuration;

import errors.DecodingException;

import smb2.Smb2Response;

import util.ByteUtil;

public final class VariantStructure extends Smb2Response {
  /**
   * Set at construction; FixedStructure's replies use variant 0.
   */
  public final int variant;

  public VariantStructure(Configuration config, int variant) {
    super(config);
    this.variant = variant;
  }

  @Override
  public int readBytes(int offset, byte[] buffer) throws DecodingException {
    int structureSize;
    int length;
    // For example, variant 5 reading a size of 2 returns 2, while variant 0 reading 2 throws.
    switch (this.variant) {
      case 0:
        structureSize = ByteUtil.readInt2(offset, buffer);
        if (structureSize != 4) {
          throw new DecodingException("Structure size is not 4");
        }
        length = 4;
        break;
      case 1:
        structureSize = ByteUtil.readInt2(offset, buffer);
        if (structureSize != 4) {
          throw new DecodingException("Structure size != 4");
        }
        length = 4;
        break;
      default:
        structureSize = ByteUtil.readInt2(offset, buffer);
        if (structureSize != 2) {
          throw new DecodingException("Expected structureSize = 2");
        }
        length = 2;
        break;
    }
    return length;
  }

  @Override
  public int writeBytes(int offset, byte[] buffer) {
    int length;
    switch (this.variant) {
      case 0:
        length = 0;
        break;
      case 1:
        length = 0;
        break;
      default:
        length = 0;
        break;
    }
    return length;
  }
}
