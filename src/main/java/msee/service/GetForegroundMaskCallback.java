/*
 * Returns the result of an asynchronous GetForegroundMask call, a list of bytes, to the client
 * over the nonblocking server's frame buffer. The server invokes onComplete with the list or
 * onError with the failure. Both paths write a single response that carries the request's sequence
 * id, so the client can pair it with its call.
 */
package msee.service;

class GetForegroundMaskCallback implements org.apache.thrift.async.AsyncMethodCallback<java.util.List<Byte> > {
  GetForegroundMaskCallback(DataService.AsyncProcessor.GetForegroundMask owner, org.apache.thrift.AsyncProcessFunction fcn, org.apache.thrift.server.AbstractNonblockingServer.AsyncFrameBuffer fb, int seqid) {
    this.owner = owner;
    this.fcn = fcn;
    this.fb = fb;
    this.seqid = seqid;
  }

  public void onComplete(java.util.List<Byte> o) {
    DataService.GetForegroundMask_result result = new DataService.GetForegroundMask_result();
    // The byte list becomes the result's success field, which the client reads as the call's
    // return value.
    result.success = o;
    try {
      fcn.sendResponse(fb,result, org.apache.thrift.protocol.TMessageType.REPLY,seqid);
      return;
    } catch (java.lang.Exception e) {
      DataService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", e);
    }
    // A failed write leaves the response undeliverable, so the connection's frame buffer is closed
    // after logging.
    fb.close();
  }

  public void onError(java.lang.Exception e) {
    byte msgType = org.apache.thrift.protocol.TMessageType.REPLY;
    org.apache.thrift.TSerializable msg;
    // The handler's exception is not sent as is. Only its message travels, wrapped in an
    // INTERNAL_ERROR TApplicationException under message type EXCEPTION.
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

  private final DataService.AsyncProcessor.GetForegroundMask owner;
  private final org.apache.thrift.AsyncProcessFunction fcn;
  private final org.apache.thrift.server.AbstractNonblockingServer.AsyncFrameBuffer fb;
  /**
   * This is the sequence id of the incoming request; every response from this callback echoes it.
   */
  private final int seqid;
}
