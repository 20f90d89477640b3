package msee.service;

/**
 * Serves the frames and foreground masks kept as DATA_DIR/video/frames/FRAME.png and DATA_DIR/video/masks/FRAME.png.
 */
class DataServiceHandler implements DataService.AsyncIface {
  DataServiceHandler(java.nio.file.Path dataDir) {
    this.dataDir = dataDir;
  }

  public void GetFrameImage(String video, int frame, org.apache.thrift.async.AsyncMethodCallback<java.util.List<Byte>> resultHandler) {
    read(video, "frames", frame, resultHandler);
  }

  public void GetForegroundMask(String video, int frame, org.apache.thrift.async.AsyncMethodCallback<java.util.List<Byte>> resultHandler) {
    read(video, "masks", frame, resultHandler);
  }

  // Completes with the file's bytes, or hands on the reason it could not be read.
  private void read(String video, String folder, int frame, org.apache.thrift.async.AsyncMethodCallback<java.util.List<Byte>> resultHandler) {
    byte[] bytes;
    try {
      bytes = java.nio.file.Files.readAllBytes(dataDir.resolve(video).resolve(folder).resolve(frame + ".png"));
    } catch (java.io.IOException e) {
      resultHandler.onError(e);
      return;
    }
    java.util.List<Byte> result = new java.util.ArrayList<Byte>(bytes.length);
    for (byte b : bytes) {
      result.add(b);
    }
    resultHandler.onComplete(result);
  }

  private final java.nio.file.Path dataDir;
}
