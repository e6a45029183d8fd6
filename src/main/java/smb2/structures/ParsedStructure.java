/*
 * Parses a reply with structure size 9, reading flags and a data buffer located by a
 * header-relative offset and a length. The buffer bytes are copied into data. prepare passes this
 * reply's session id to the next request, and isError exempts one status.
 */
package smb2.structures;

import config.Configuration;

import errors.DecodingException;

import session.SessionRequest;

import smb2.Smb2Response;

import util.ByteUtil;

public final class ParsedStructure extends Smb2Response {
  public int flags;
  public byte[] data;

  public ParsedStructure(Configuration config) {
    super(config);
  }

  @Override
  public int writeBytes(int offset, byte[] buffer) {
    return 0;
  }

  @Override
  public void prepare(SessionRequest next) {
    // The session id is passed on only if this reply was actually received.
    if (received) next.setSessionId(sessionId);
    super.prepare(next);
  }

  @Override
  public int readBytes(int offset, byte[] buffer) throws DecodingException {
    if (ByteUtil.readInt2(offset, buffer) != 9) {
      throw new DecodingException("Structure size != 9");
    }
    this.flags = ByteUtil.readInt2(offset + 2, buffer);
    int bufferOffset = ByteUtil.readInt2(offset + 4, buffer);
    int bufferLength = ByteUtil.readInt2(offset + 6, buffer);
    int position = offset + 8;
    // The offset is relative to headerStart. For example, headerStart 0, bufferOffset 72 and
    // length 16 copy bytes 72 through 87.
    int start = this.headerStart + bufferOffset;
    // Comparing against buffer.length - bufferLength avoids the int overflow that start +
    // bufferLength could produce.
    if (bufferLength < 0 || start < 0 || start > buffer.length - bufferLength) {
      throw new DecodingException("Buffer offset or length out of range");
    }
    byte[] copy = new byte[bufferLength];
    this.data = copy;
    System.arraycopy(buffer, start, copy, 0, bufferLength);
    // This reduces to start + bufferLength - offset. For example, offset 64, start 72 and length
    // 16 give 24 bytes consumed.
    return (position + (start - position) + bufferLength) - offset;
  }

  @Override
  public final boolean isError() {
    // status 0xC0000016 (more processing required) is not treated as an error
    return (this.status != -1073741802) && super.isError();
  }
}
