/*
 * Routes EvaluationService calls that arrive at a Thrift nonblocking server to a handler, in the
 * same way as DataService. The processor gets a map from name to function, and each of the four
 * functions overrides only the callback that sends its reply. None of these methods returns data,
 * so every callback is typed on Void.
 */
package msee.service;

/**
 * EvaluationService whose asynchronous processor answers each call through its own callback class.
 */
public class EvaluationService extends msee.service.thrift.EvaluationService {
  public static class AsyncProcessor<I extends AsyncIface> extends org.apache.thrift.TBaseAsyncProcessor<I> {
    static final org.slf4j.Logger LOGGER = org.slf4j.LoggerFactory.getLogger(AsyncProcessor.class.getName());

    public AsyncProcessor(I iface) {
      super(iface, getProcessMap(new java.util.HashMap<java.lang.String, org.apache.thrift.AsyncProcessFunction<I, ? extends org.apache.thrift.TBase, ?>>()));
    }

    /**
     * The four keys are the method names looked up for each incoming message. A method left out
     * here cannot be called through this processor, even if the handler implements it.
     */
    private static <I extends AsyncIface> java.util.Map<java.lang.String, org.apache.thrift.AsyncProcessFunction<I, ? extends org.apache.thrift.TBase, ?>> getProcessMap(java.util.Map<java.lang.String, org.apache.thrift.AsyncProcessFunction<I, ? extends org.apache.thrift.TBase, ?>> processMap) {
      processMap.put("DataReceived", new DataReceived<I>());
      processMap.put("SaveAttributes", new SaveAttributes<I>());
      processMap.put("SaveBoundingBoxes", new SaveBoundingBoxes<I>());
      processMap.put("SaveTrajectories", new SaveTrajectories<I>());
      return processMap;
    }

    public static class DataReceived<I extends AsyncIface> extends msee.service.thrift.EvaluationService.AsyncProcessor.DataReceived<I> {
      /**
       * EvaluationServiceHandler completes these callbacks with null once its write succeeds, or
       * passes the exception to onError.
       */
      @Override
      public org.apache.thrift.async.AsyncMethodCallback<Void> getResultHandler(org.apache.thrift.server.AbstractNonblockingServer.AsyncFrameBuffer fb, int seqid) {
        return new DataReceivedCallback(this, this, fb, seqid);
      }
    }

    public static class SaveAttributes<I extends AsyncIface> extends msee.service.thrift.EvaluationService.AsyncProcessor.SaveAttributes<I> {
      @Override
      public org.apache.thrift.async.AsyncMethodCallback<Void> getResultHandler(org.apache.thrift.server.AbstractNonblockingServer.AsyncFrameBuffer fb, int seqid) {
        return new SaveAttributesCallback(this, this, fb, seqid);
      }
    }

    public static class SaveBoundingBoxes<I extends AsyncIface> extends msee.service.thrift.EvaluationService.AsyncProcessor.SaveBoundingBoxes<I> {
      @Override
      public org.apache.thrift.async.AsyncMethodCallback<Void> getResultHandler(org.apache.thrift.server.AbstractNonblockingServer.AsyncFrameBuffer fb, int seqid) {
        return new SaveBoundingBoxesCallback(this, this, fb, seqid);
      }
    }

    /**
     * As with the other three, a new callback is made for every call, bound to that call's frame
     * buffer and sequence id.
     */
    public static class SaveTrajectories<I extends AsyncIface> extends msee.service.thrift.EvaluationService.AsyncProcessor.SaveTrajectories<I> {
      @Override
      public org.apache.thrift.async.AsyncMethodCallback<Void> getResultHandler(org.apache.thrift.server.AbstractNonblockingServer.AsyncFrameBuffer fb, int seqid) {
        return new SaveTrajectoriesCallback(this, this, fb, seqid);
      }
    }
  }
}
