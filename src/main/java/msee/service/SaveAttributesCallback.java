/*
 * Delivers the outcome of an asynchronous SaveAttributes call to the client through the
 * nonblocking server's frame buffer. The fields fix which function serializes the response, which
 * buffer receives it and which sequence id it carries. The server calls onComplete when saving
 * succeeds and onError when it fails, and each sends one message under that id.
 */
package msee.service;

class SaveAttributesCallback implements org.apache.thrift.async.AsyncMethodCallback<Void> {
  SaveAttributesCallback(EvaluationService.AsyncProcessor.SaveAttributes owner, org.apache.thrift.AsyncProcessFunction fcn, org.apache.thrift.server.AbstractNonblockingServer.AsyncFrameBuffer fb, int seqid) {
    this.owner = owner;
    this.fcn = fcn;
    this.fb = fb;
    this.seqid = seqid;
  }

  public void onComplete(Void o) {
    // SaveAttributes has no return value, so the empty result struct only signals success to the
    // waiting client.
    EvaluationService.SaveAttributes_result result = new EvaluationService.SaveAttributes_result();
    try {
      fcn.sendResponse(fb,result, org.apache.thrift.protocol.TMessageType.REPLY,seqid);
      return;
    } catch (java.lang.Exception e) {
      EvaluationService.AsyncProcessor.LOGGER.error("Exception writing to internal frame buffer", e);
    }
    // After a failed write the error is logged and the frame buffer closed, ending this
    // connection.
    fb.close();
  }

  public void onError(java.lang.Exception e) {
    byte msgType = org.apache.thrift.protocol.TMessageType.REPLY;
    org.apache.thrift.TSerializable msg;
    // Whatever exception the handler raised, the client receives only an INTERNAL_ERROR
    // TApplicationException with its message, tagged EXCEPTION.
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

  private final EvaluationService.AsyncProcessor.SaveAttributes owner;
  private final org.apache.thrift.AsyncProcessFunction fcn;
  private final org.apache.thrift.server.AbstractNonblockingServer.AsyncFrameBuffer fb;
  private final int seqid;
}
