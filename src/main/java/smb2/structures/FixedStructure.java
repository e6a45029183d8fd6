/*
 * A minimal request whose body is a structure size of 4 and two zero bytes. Its reply is parsed by
 * VariantStructure variant 0, which expects that same size of 4.
 */
package smb2.structures;

import config.Configuration;
import config.Context;

import smb2.Smb2Message;
import smb2.Smb2Request;
import smb2.Smb2Response;

import util.ByteUtil;

public final class FixedStructure extends Smb2Request {
  public FixedStructure(Configuration config, int command) {
    super(config, command);
  }

  @Override
  public int size() {
    // The reported size is fixed because the body never varies.
    return Smb2Message.alignedSize(68, 0);
  }

  @Override
  public int readBytes(int offset, byte[] buffer) {
    return 0;
  }

  @Override
  public int writeBytes(int offset, byte[] buffer) {
    ByteUtil.writeInt2(4L, buffer, offset);
    ByteUtil.writeInt2(0L, buffer, offset + 2);
    // Always reports 4 bytes written, matching the two 2-byte fields.
    return 4;
  }

  @Override
  public Smb2Response createResponse(Context context) {
    return new VariantStructure(context.getConfig(), 0);
  }
}
