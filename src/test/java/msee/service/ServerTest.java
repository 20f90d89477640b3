/*
 * Starts the real Server entry point once for the class, on a background thread, against temporary
 * data and results folders. It then calls both services through framed binary clients. The tests
 * share the running servers and the results folder, so each test uses its own video name and
 * checks only its own files. Data files are written just before the calls that read them.
 */
package msee.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import msee.service.thrift.Attribute;
import msee.service.thrift.BoundingBox;
import msee.service.thrift.Point;
import msee.service.thrift.Trajectory;

/**
 * Calls both services over the network as msee.service.Server starts them, on free loopback ports.
 */
public class ServerTest {
  /**
   * Created before start runs and removed after the last test, so every run begins with empty
   * folders.
   */
  @org.junit.ClassRule
  public static org.junit.rules.TemporaryFolder folder = new org.junit.rules.TemporaryFolder();
  private static java.nio.file.Path data;
  private static java.nio.file.Path results;
  private static int dataPort;
  private static int evaluationPort;

  @org.junit.BeforeClass
  public static void start() throws Exception {
    data = folder.newFolder("data").toPath();
    results = folder.newFolder("results").toPath();
    // Each port comes from binding port 0 and closing the socket again, which leaves the port for
    // the server to bind.
    dataPort = freePort();
    evaluationPort = freePort();
    // Server.main blocks in evaluation.serve(), so it runs on its own thread. As a daemon thread
    // it does not keep the JVM alive after the tests finish.
    Thread server = new Thread(() -> {
      try {
        Server.main(new String[] {data.toString(), results.toString(), "" + dataPort, "" + evaluationPort});
      } catch (org.apache.thrift.transport.TTransportException e) {
        // Runnable cannot throw checked exceptions, so a failure to bind ends this thread with an
        // unchecked one.
        throw new RuntimeException(e);
      }
    });
    server.setDaemon(true);
    server.start();
  }

  @org.junit.Test
  public void getFrameImageSendsTheFramesBytes() throws Exception {
    DataService.Client client = new DataService.Client(connect(dataPort));
    // write returns the bytes it put on disk as a List<Byte>. Equality therefore compares element
    // by element with the list the client receives, including 0x89, which is negative as a byte.
    assertEquals(write(data.resolve("cam/frames/1.png"), (byte) 0x89, (byte) 'P'), client.GetFrameImage("cam", 1));
    assertEquals(write(data.resolve("cam/frames/2.png"), (byte) 7), client.GetFrameImage("cam", 2));
  }

  @org.junit.Test
  public void getForegroundMaskSendsTheMasksBytes() throws Exception {
    DataService.Client client = new DataService.Client(connect(dataPort));
    assertEquals(write(data.resolve("cam/masks/3.png"), (byte) 0, (byte) 255), client.GetForegroundMask("cam", 3));
    assertEquals(write(data.resolve("cam/masks/4.png"), (byte) 1), client.GetForegroundMask("cam", 4));
  }

  @org.junit.Test
  public void aMissingFrameIsAnInternalErrorAndTheServerGoesOn() throws Exception {
    DataService.Client client = new DataService.Client(connect(dataPort));
    // A missing file is reported with its path as the message. The follow-up call on the same
    // client shows the connection still works.
    assertInternalError(data.resolve("none/frames/9.png").toString(), () -> client.GetFrameImage("none", 9));
    assertEquals(write(data.resolve("none/masks/9.png"), (byte) 9), client.GetForegroundMask("none", 9));
  }

  @org.junit.Test
  public void dataReceivedAppendsTheFrameAndTheTime() throws Exception {
    EvaluationService.Client client = new EvaluationService.Client(connect(evaluationPort));
    // Both timestamps come from the same clock as the server's, so each logged time must fall
    // between them.
    long before = System.currentTimeMillis();
    client.DataReceived("received", 5);
    client.DataReceived("received", 6);
    long after = System.currentTimeMillis();
    java.util.List<String> lines = java.nio.file.Files.readAllLines(results.resolve("received/received.txt"));
    assertEquals(2, lines.size());
    for (int i = 0; i < 2; i++) {
      String[] line = lines.get(i).split(" ");
      assertEquals(2, line.length);
      assertEquals("" + (5 + i), line[0]);
      assertTrue(Long.parseLong(line[1]) >= before && Long.parseLong(line[1]) <= after);
    }
  }

  @org.junit.Test
  public void saveBoundingBoxesAppendsAJsonLineEach() throws Exception {
    EvaluationService.Client client = new EvaluationService.Client(connect(evaluationPort));
    // Two calls append three lines in call order, and each field appears by name in the struct's
    // field order.
    client.SaveBoundingBoxes("boxes", java.util.List.of(new BoundingBox(1, 2, 3, 4, 5, 6), new BoundingBox(1, 3, 0, 0, 1, 1)));
    client.SaveBoundingBoxes("boxes", java.util.List.of(new BoundingBox(2, 2, 4, 4, 5, 6)));
    assertEquals(java.util.List.of(
        "{\"frame\":1,\"objectId\":2,\"x\":3,\"y\":4,\"width\":5,\"height\":6}",
        "{\"frame\":1,\"objectId\":3,\"x\":0,\"y\":0,\"width\":1,\"height\":1}",
        "{\"frame\":2,\"objectId\":2,\"x\":4,\"y\":4,\"width\":5,\"height\":6}"),
        java.nio.file.Files.readAllLines(results.resolve("boxes/boundingboxes.json")));
  }

  @org.junit.Test
  public void saveTrajectoriesAppendsAJsonLineEach() throws Exception {
    EvaluationService.Client client = new EvaluationService.Client(connect(evaluationPort));
    // The second trajectory has no points, which still yields an empty JSON array.
    client.SaveTrajectories("paths", java.util.List.of(
        new Trajectory(1, java.util.List.of(new Point(1, 0.5, 1.5), new Point(2, 1.0, 2.0))),
        new Trajectory(2, java.util.List.of())));
    assertEquals(java.util.List.of(
        "{\"objectId\":1,\"points\":[{\"frame\":1,\"x\":0.5,\"y\":1.5},{\"frame\":2,\"x\":1.0,\"y\":2.0}]}",
        "{\"objectId\":2,\"points\":[]}"),
        java.nio.file.Files.readAllLines(results.resolve("paths/trajectories.json")));
  }

  @org.junit.Test
  public void saveAttributesAppendsAJsonLineEach() throws Exception {
    EvaluationService.Client client = new EvaluationService.Client(connect(evaluationPort));
    // The non-ASCII value checks that the text survives as UTF-8 from the serializer, through the
    // file, to readAllLines.
    client.SaveAttributes("attributes", java.util.List.of(new Attribute(1, "colour", "grün"), new Attribute(2, "kind", "car")));
    assertEquals(java.util.List.of(
        "{\"objectId\":1,\"name\":\"colour\",\"value\":\"grün\"}",
        "{\"objectId\":2,\"name\":\"kind\",\"value\":\"car\"}"),
        java.nio.file.Files.readAllLines(results.resolve("attributes/attributes.json")));
  }

  @org.junit.Test
  public void aFailingWriteIsAnInternalErrorAndTheServerGoesOn() throws Exception {
    EvaluationService.Client client = new EvaluationService.Client(connect(evaluationPort));
    // A plain file where the video folder should go makes creating that folder fail, with the
    // file's path as the exception message.
    java.nio.file.Path file = java.nio.file.Files.createFile(results.resolve("plain"));
    assertInternalError(file.toString(), () -> client.SaveAttributes("plain", java.util.List.of(new Attribute(1, "a", "b"))));
    // A later call on the same client must still succeed and write its own file.
    client.DataReceived("after", 1);
    assertEquals(1, java.nio.file.Files.readAllLines(results.resolve("after/received.txt")).size());
  }

  interface Call {
    void run() throws org.apache.thrift.TException;
  }

  /**
   * fail throws an AssertionError, which this catch does not take, so a call that returns normally
   * still fails the test. Other TExceptions propagate.
   */
  private static void assertInternalError(String message, Call call) throws org.apache.thrift.TException {
    try {
      call.run();
      fail("no error");
    } catch (org.apache.thrift.TApplicationException e) {
      assertEquals(org.apache.thrift.TApplicationException.INTERNAL_ERROR, e.getType());
      assertEquals(message, e.getMessage());
    }
  }

  /**
   * Creates the parent folders first, because the test folders start empty.
   */
  private static java.util.List<Byte> write(java.nio.file.Path file, byte... bytes) throws java.io.IOException {
    java.nio.file.Files.createDirectories(file.getParent());
    java.nio.file.Files.write(file, bytes);
    java.util.List<Byte> list = new java.util.ArrayList<Byte>();
    for (byte b : bytes) {
      list.add(b);
    }
    return list;
  }

  private static int freePort() throws java.io.IOException {
    try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }

  // The server may still be binding its ports: retry for up to ten seconds.
  private static org.apache.thrift.protocol.TProtocol connect(int port) throws Exception {
    // Makes up to 201 attempts with 50 ms pauses between them, and rethrows the failure when i
    // equals 200. The transport and protocol must match the servers' framed binary setup.
    for (int i = 0; ; i++) {
      try {
        org.apache.thrift.transport.TTransport transport = new org.apache.thrift.transport.layered.TFramedTransport(new org.apache.thrift.transport.TSocket("localhost", port));
        transport.open();
        return new org.apache.thrift.protocol.TBinaryProtocol(transport);
      } catch (org.apache.thrift.transport.TTransportException e) {
        if (i == 200) {
          throw e;
        }
        Thread.sleep(50);
      }
    }
  }
}
