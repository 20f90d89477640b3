/*
 * Reports the outcome of an asynchronous SaveTrajectories call to the client over the nonblocking
 * server's frame buffer. The constructor captures the processing function, buffer and request
 * sequence id. The server then calls either onComplete or onError, which each send one response
 * tagged with that id, so the client can match it to its request.
 */
package msee.service;

class SaveTrajectoriesCallback implements org.apache.thrift.async.AsyncMethodCallback<Void> {
  SaveTrajectoriesCallback(EvaluationService.AsyncProcessor.SaveTrajectories owner, org.apache.thrift.AsyncProcessFunction fcn, org.apache.thrift.server.AbstractNonblockingServer.AsyncFrameBuffer fb, int seqid) {
    this.owner = owner;
    this.fcn = fcn;
    this.fb = fb;
    this.seqid = seqid;
  }

  public void onComplete(Void o) {
    // No value comes back from SaveTrajectories, so an empty result struct sent as REPLY tells the
    // client the save finished.
    EvaluationService.SaveTrajectories_result result = new EvaluationService.SaveTrajectories_result();
    try {
      fcn.sendResponse(fb,result, org.apache.thrift.protocol.TMessageType.REPLY,seqid);
      return;
    } catch (java.lang.Exception e) {
      EvaluationService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", e);
    }
    // The reply could not be written, so after logging, the frame buffer is closed to end the
    // exchange.
    fb.close();
  }

  public void onError(java.lang.Exception e) {
    byte msgType = org.apache.thrift.protocol.TMessageType.REPLY;
    org.apache.thrift.TSerializable msg;
    // The handler's exception becomes an INTERNAL_ERROR TApplicationException with the same
    // message, and the message type switches to EXCEPTION.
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

  private final EvaluationService.AsyncProcessor.SaveTrajectories owner;
  private final org.apache.thrift.AsyncProcessFunction fcn;
  private final org.apache.thrift.server.AbstractNonblockingServer.AsyncFrameBuffer fb;
  private final int seqid;
}
