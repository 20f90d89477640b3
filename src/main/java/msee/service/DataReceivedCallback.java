/*
 * Turns the outcome of an asynchronous DataReceived call into a Thrift response on the nonblocking
 * server's frame buffer. The constructor stores the processing function, the frame buffer and the
 * request's sequence id. When the handler finishes, the server calls onComplete or onError, and
 * each writes one message tagged with that sequence id.
 */
package msee.service;

class DataReceivedCallback implements org.apache.thrift.async.AsyncMethodCallback<Void> {
  DataReceivedCallback(EvaluationService.AsyncProcessor.DataReceived owner, org.apache.thrift.AsyncProcessFunction fcn, org.apache.thrift.server.AbstractNonblockingServer.AsyncFrameBuffer fb, int seqid) {
    this.owner = owner;
    this.fcn = fcn;
    this.fb = fb;
    this.seqid = seqid;
  }

  /**
   * The call returns no value, so an empty result struct goes out as a normal REPLY. The early
   * return skips the close below, which keeps the connection usable.
   */
  public void onComplete(Void o) {
    EvaluationService.DataReceived_result result = new EvaluationService.DataReceived_result();
    try {
      fcn.sendResponse(fb,result, org.apache.thrift.protocol.TMessageType.REPLY,seqid);
      return;
    } catch (java.lang.Exception e) {
      EvaluationService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", e);
    }
    // This line is reached only when writing the reply threw, so the frame buffer is closed
    // instead of being left with an unsent response.
    fb.close();
  }

  public void onError(java.lang.Exception e) {
    byte msgType = org.apache.thrift.protocol.TMessageType.REPLY;
    org.apache.thrift.TSerializable msg;
    // Any handler failure is reported to the client as an INTERNAL_ERROR application exception
    // carrying the original message, with message type EXCEPTION in place of REPLY.
    msgType = org.apache.thrift.protocol.TMessageType.EXCEPTION;
    msg = new org.apache.thrift.TApplicationException(org.apache.thrift.TApplicationException.INTERNAL_ERROR, e.getMessage());
    try {
      fcn.sendResponse(fb,msg,msgType,seqid);
      return;
    } catch (java.lang.Exception ex) {
      EvaluationService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", ex);
    }
    fb.close();
  }

  private final EvaluationService.AsyncProcessor.DataReceived owner;
  private final org.apache.thrift.AsyncProcessFunction fcn;
  private final org.apache.thrift.server.AbstractNonblockingServer.AsyncFrameBuffer fb;
  private final int seqid;
}
