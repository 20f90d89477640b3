package msee.service;

/**
 * Starts DataService and EvaluationService, each on its own port with framed transport and binary protocol.
 * Usage: Server DATA_DIR RESULTS_DIR [DATA_PORT [EVALUATION_PORT]], ports 9090 and 9091 when left out.
 */
public class Server {
  public static void main(String[] args) throws org.apache.thrift.transport.TTransportException {
    if (args.length < 2) {
      System.err.println("Usage: Server DATA_DIR RESULTS_DIR [DATA_PORT [EVALUATION_PORT]]");
      System.exit(2);
    }
    int dataPort = args.length > 2 ? Integer.parseInt(args[2]) : 9090;
    int evaluationPort = args.length > 3 ? Integer.parseInt(args[3]) : 9091;
    // TNonblockingServer's defaults are the framed transport and the binary protocol.
    org.apache.thrift.server.TServer data = new org.apache.thrift.server.TNonblockingServer(
        new org.apache.thrift.server.TNonblockingServer.Args(new org.apache.thrift.transport.TNonblockingServerSocket(dataPort))
            .processor(new DataService.AsyncProcessor<DataServiceHandler>(new DataServiceHandler(java.nio.file.Paths.get(args[0])))));
    org.apache.thrift.server.TServer evaluation = new org.apache.thrift.server.TNonblockingServer(
        new org.apache.thrift.server.TNonblockingServer.Args(new org.apache.thrift.transport.TNonblockingServerSocket(evaluationPort))
            .processor(new EvaluationService.AsyncProcessor<EvaluationServiceHandler>(new EvaluationServiceHandler(java.nio.file.Paths.get(args[1])))));
    new Thread(data::serve, "DataService").start();
    System.out.println("DataService on port " + dataPort + ", EvaluationService on port " + evaluationPort);
    evaluation.serve();
  }
}
