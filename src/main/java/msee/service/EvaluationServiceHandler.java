package msee.service;

/**
 * Appends what the evaluation calls report to files under RESULTS_DIR/video, creating the folder as needed.
 */
class EvaluationServiceHandler implements EvaluationService.AsyncIface {
  EvaluationServiceHandler(java.nio.file.Path resultsDir) {
    this.resultsDir = resultsDir;
  }

  public void DataReceived(String video, int frame, org.apache.thrift.async.AsyncMethodCallback<Void> resultHandler) {
    // The frame and the time it was reported, in epoch milliseconds.
    append(video, "received.txt", java.util.List.of(frame + " " + System.currentTimeMillis()), resultHandler);
  }

  public void SaveBoundingBoxes(String video, java.util.List<msee.service.thrift.BoundingBox> boxes, org.apache.thrift.async.AsyncMethodCallback<Void> resultHandler) {
    appendJson(video, "boundingboxes.json", boxes, resultHandler);
  }

  public void SaveTrajectories(String video, java.util.List<msee.service.thrift.Trajectory> trajectories, org.apache.thrift.async.AsyncMethodCallback<Void> resultHandler) {
    appendJson(video, "trajectories.json", trajectories, resultHandler);
  }

  public void SaveAttributes(String video, java.util.List<msee.service.thrift.Attribute> attributes, org.apache.thrift.async.AsyncMethodCallback<Void> resultHandler) {
    appendJson(video, "attributes.json", attributes, resultHandler);
  }

  // Each item becomes one line of Thrift's simple JSON.
  private void appendJson(String video, String file, java.util.List<? extends org.apache.thrift.TBase<?, ?>> items, org.apache.thrift.async.AsyncMethodCallback<Void> resultHandler) {
    java.util.List<String> lines = new java.util.ArrayList<String>();
    try {
      org.apache.thrift.TSerializer serializer = new org.apache.thrift.TSerializer(new org.apache.thrift.protocol.TSimpleJSONProtocol.Factory());
      for (org.apache.thrift.TBase<?, ?> item : items) {
        lines.add(new String(serializer.serialize(item), java.nio.charset.StandardCharsets.UTF_8));
      }
    } catch (org.apache.thrift.TException e) {
      resultHandler.onError(e);
      return;
    }
    append(video, file, lines, resultHandler);
  }

  // Completes once the lines are appended to RESULTS_DIR/video/file, or hands on why they could not be.
  private void append(String video, String file, java.util.List<String> lines, org.apache.thrift.async.AsyncMethodCallback<Void> resultHandler) {
    try {
      java.nio.file.Path folder = java.nio.file.Files.createDirectories(resultsDir.resolve(video));
      java.nio.file.Files.write(folder.resolve(file), lines, java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
    } catch (java.io.IOException e) {
      resultHandler.onError(e);
      return;
    }
    resultHandler.onComplete(null);
  }

  private final java.nio.file.Path resultsDir;
}
