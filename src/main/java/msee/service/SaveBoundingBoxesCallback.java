/*
 * Writes the response to an asynchronous SaveBoundingBoxes call onto the nonblocking server's
 * frame buffer. The server supplies the processing function, buffer and sequence id at
 * construction, then calls onComplete after a successful save or onError after a failed one. Both
 * send exactly one message under the request's sequence id, and the frame buffer is closed only
 * when sending that message throws.
 */
package msee.service;

class SaveBoundingBoxesCallback implements org.apache.thrift.async.AsyncMethodCallback<Void> {
  SaveBoundingBoxesCallback(EvaluationService.AsyncProcessor.SaveBoundingBoxes owner, org.apache.thrift.AsyncProcessFunction fcn, org.apache.thrift.server.AbstractNonblockingServer.AsyncFrameBuffer fb, int seqid) {
    this.owner = owner;
    this.fcn = fcn;
    this.fb = fb;
    this.seqid = seqid;
  }

  public void onComplete(Void o) {
    // The call returns nothing, so success is reported with an empty result struct under message
    // type REPLY.
    EvaluationService.SaveBoundingBoxes_result result = new EvaluationService.SaveBoundingBoxes_result();
    try {
      fcn.sendResponse(fb,result, org.apache.thrift.protocol.TMessageType.REPLY,seqid);
      return;
    } catch (java.lang.Exception e) {
      EvaluationService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", e);
    }
    // Reached only when sendResponse threw, so the buffer is closed instead of being left with an
    // unsent reply.
    fb.close();
  }

  public void onError(java.lang.Exception e) {
    byte msgType = org.apache.thrift.protocol.TMessageType.REPLY;
    org.apache.thrift.TSerializable msg;
    // Every failure is reported to the client as an INTERNAL_ERROR application exception carrying
    // the exception's message, sent with type EXCEPTION.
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

  private final EvaluationService.AsyncProcessor.SaveBoundingBoxes owner;
  private final org.apache.thrift.AsyncProcessFunction fcn;
  private final org.apache.thrift.server.AbstractNonblockingServer.AsyncFrameBuffer fb;
  private final int seqid;
}
