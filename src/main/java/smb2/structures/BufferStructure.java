/*
 * Serializes an SMB2 request command 1 with a 24-byte fixed part followed by padding and an
 * optional payload. size() reports the aligned total, and writeBytes lays out the fields. The
 * payload offset is computed relative to headerStart. Replies are parsed as ParsedStructure, and
 * chaining clears the session id of the next message.
 */
package smb2.structures;

import config.Context;

import smb2.Smb2Message;
import smb2.Smb2Request;
import smb2.Smb2Response;

import util.ByteUtil;

public final class BufferStructure extends Smb2Request {
  public final int securityMode;
  public final int capabilities;
  public final long timestamp;
  public final byte[] payload;

  @Override
  public final boolean chain(Smb2Message next) {
    // The next message's session id is set to -1 before the base chaining runs.
    next.setSessionId(-1L);
    return super.chain(next);
  }

  @Override
  public int size() {
    int length;
    byte[] payload = this.payload;
    if (payload != null) {
      length = payload.length;
    } else {
      length = 0;
    }
    // A null payload counts as length 0. For example, a 10-byte payload gives alignedSize(98, 0).
    return Smb2Message.alignedSize(88 + length, 0);
  }

  public BufferStructure(Context context, int securityMode, int capabilities, long timestamp, byte[] payload) {
    super(context.getConfig(), 1);
    this.securityMode = securityMode;
    this.capabilities = capabilities;
    this.timestamp = timestamp;
    this.payload = payload;
  }

  @Override
  public int readBytes(int offset, byte[] buffer) {
    // This request is only written, so reading consumes no bytes.
    return 0;
  }

  @Override
  public int writeBytes(int offset, byte[] buffer) {
    // The structure size field 25 is written first, then a zero flags byte and the security mode
    // byte.
    ByteUtil.writeInt2(25L, buffer, offset);
    byte flags = (byte) 0;
    buffer[offset + 2] = flags;
    buffer[offset + 3] = (byte) this.securityMode;
    ByteUtil.writeInt4(this.capabilities, buffer, offset + 4);
    ByteUtil.writeInt4(0L, buffer, offset + 8);
    // The two-byte payload-offset field at +12 is filled only after the fixed part ends, when its
    // position is known.
    int offsetField = offset + 12;
    byte[] payload = this.payload;
    int length = payload != null ? payload.length : 0;
    ByteUtil.writeInt2(length, buffer, offset + 14);
    ByteUtil.writeInt8(this.timestamp, buffer, offset + 16);
    int fixedEnd = offset + 24;
    // the payload offset is stored relative to the header start
    ByteUtil.writeInt2(fixedEnd - this.headerStart, buffer, offsetField);
    // Padding is inserted after the 24-byte fixed part, before the payload.
    int position = this.padding(fixedEnd) + fixedEnd;
    if (payload != null) {
      System.arraycopy(payload, 0, buffer, position, payload.length);
      position += payload.length;
    }
    // Returns the bytes written from offset, including padding and payload. For example, 24 fixed
    // bytes, no padding and a 10-byte payload give 34.
    return position - offset;
  }

  @Override
  public Smb2Response createResponse(Context context) {
    return new ParsedStructure(context.getConfig());
  }
}
