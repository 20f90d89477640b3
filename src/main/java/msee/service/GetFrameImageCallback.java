/*
 * Sends the byte list produced by an asynchronous GetFrameImage call back through the nonblocking
 * server's frame buffer. The constructor keeps the processing function, buffer and sequence id.
 * The server later calls onComplete or onError exactly once per request, and each writes one
 * response under that id, closing the buffer only if the write itself fails.
 */
package msee.service;

class GetFrameImageCallback implements org.apache.thrift.async.AsyncMethodCallback<java.util.List<Byte> > {
  GetFrameImageCallback(DataService.AsyncProcessor.GetFrameImage owner, org.apache.thrift.AsyncProcessFunction fcn, org.apache.thrift.server.AbstractNonblockingServer.AsyncFrameBuffer fb, int seqid) {
    this.owner = owner;
    this.fcn = fcn;
    this.fb = fb;
    this.seqid = seqid;
  }

  public void onComplete(java.util.List<Byte> o) {
    DataService.GetFrameImage_result result = new DataService.GetFrameImage_result();
    // The returned bytes are stored in the success field and sent as a REPLY.
    result.success = o;
    try {
      fcn.sendResponse(fb,result, org.apache.thrift.protocol.TMessageType.REPLY,seqid);
      return;
    } catch (java.lang.Exception e) {
      DataService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", e);
    }
    // Reached only after sendResponse threw. Closing the buffer ends the exchange rather than
    // leaving it with an unsent response.
    fb.close();
  }

  public void onError(java.lang.Exception e) {
    byte msgType = org.apache.thrift.protocol.TMessageType.REPLY;
    org.apache.thrift.TSerializable msg;
    // The failure is converted into an INTERNAL_ERROR TApplicationException holding the
    // exception's message and sent as an EXCEPTION message.
    msgType = org.apache.thrift.protocol.TMessageType.EXCEPTION;
    msg = new org.apache.thrift.TApplicationException(org.apache.thrift.TApplicationException.INTERNAL_ERROR, e.getMessage());
    try {
      fcn.sendResponse(fb,msg,msgType,seqid);
      return;
    } catch (java.lang.Exception ex) {
      DataService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", ex);
    }
    fb.close();
  }

  private final DataService.AsyncProcessor.GetFrameImage owner;
  private final org.apache.thrift.AsyncProcessFunction fcn;
  private final org.apache.thrift.server.AbstractNonblockingServer.AsyncFrameBuffer fb;
  private final int seqid;
}
