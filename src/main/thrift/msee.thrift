namespace java msee.service.thrift

struct BoundingBox {
  1: i32 frame,
  2: i32 objectId,
  3: i32 x,
  4: i32 y,
  5: i32 width,
  6: i32 height
}

struct Point {
  1: i32 frame,
  2: double x,
  3: double y
}

struct Trajectory {
  1: i32 objectId,
  2: list<Point> points
}

struct Attribute {
  1: i32 objectId,
  2: string name,
  3: string value
}

service DataService {
  list<byte> GetFrameImage(1: string video, 2: i32 frame),
  list<byte> GetForegroundMask(1: string video, 2: i32 frame)
}

service EvaluationService {
  void DataReceived(1: string video, 2: i32 frame),
  void SaveBoundingBoxes(1: string video, 2: list<BoundingBox> boxes),
  void SaveTrajectories(1: string video, 2: list<Trajectory> trajectories),
  void SaveAttributes(1: string video, 2: list<Attribute> attributes)
}
