/*
 * Routes DataService calls that arrive at a Thrift nonblocking server to a handler. The processor
 * maps each method name to a function object, and each function object differs from its generated
 * parent only in the callback it returns to deliver the reply.
 */
package msee.service;

/**
 * DataService whose asynchronous processor answers each call through its own callback class.
 */
public class DataService extends msee.service.thrift.DataService {
  public static class AsyncProcessor<I extends AsyncIface> extends org.apache.thrift.TBaseAsyncProcessor<I> {
    static final org.slf4j.Logger LOGGER = org.slf4j.LoggerFactory.getLogger(AsyncProcessor.class.getName());

    public AsyncProcessor(I iface) {
      super(iface, getProcessMap(new java.util.HashMap<java.lang.String, org.apache.thrift.AsyncProcessFunction<I, ? extends org.apache.thrift.TBase, ?>>()));
    }

    /**
     * Fills the given map and returns it, so the constructor can build it inside the super call. A
     * key must equal the method name the client sends.
     */
    private static <I extends AsyncIface> java.util.Map<java.lang.String, org.apache.thrift.AsyncProcessFunction<I, ? extends org.apache.thrift.TBase, ?>> getProcessMap(java.util.Map<java.lang.String, org.apache.thrift.AsyncProcessFunction<I, ? extends org.apache.thrift.TBase, ?>> processMap) {
      processMap.put("GetFrameImage", new GetFrameImage<I>());
      processMap.put("GetForegroundMask", new GetForegroundMask<I>());
      return processMap;
    }

    public static class GetFrameImage<I extends AsyncIface> extends msee.service.thrift.DataService.AsyncProcessor.GetFrameImage<I> {
      /**
       * Builds a new callback for each call from this function (passed twice), the connection's
       * frame buffer and the call's sequence id.
       */
      @Override
      public org.apache.thrift.async.AsyncMethodCallback<java.util.List<Byte>> getResultHandler(org.apache.thrift.server.AbstractNonblockingServer.AsyncFrameBuffer fb, int seqid) {
        return new GetFrameImageCallback(this, this, fb, seqid);
      }
    }

    public static class GetForegroundMask<I extends AsyncIface> extends msee.service.thrift.DataService.AsyncProcessor.GetForegroundMask<I> {
      /**
       * Works like GetFrameImage, with its own callback class bound to the same frame buffer and
       * sequence id.
       */
      @Override
      public org.apache.thrift.async.AsyncMethodCallback<java.util.List<Byte>> getResultHandler(org.apache.thrift.server.AbstractNonblockingServer.AsyncFrameBuffer fb, int seqid) {
        return new GetForegroundMaskCallback(this, this, fb, seqid);
      }
    }
  }
}
