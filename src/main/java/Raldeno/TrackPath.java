/*
 * Builds a closed driving line from section definitions read from a stream, and answers position
 * queries along it. readTrack lays out straights, curves and a closing spline as a doubly linked
 * chain of PathSegment nodes, each holding its cumulative distance in posZ. It then links the tail
 * back to head, sets the total length, caches nodes near the quarter marks and computes a bank
 * value for each node. locateSegment maps a distance and lateral offset to a world point and
 * heading. buildRenderables projects nodes and scene objects relative to that point, and getBankAt
 * averages the bank ahead of it.
 */
package Raldeno;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;
import java.util.Vector;

final class TrackPath {

    /**
     * A lateral value of 1 puts a point 150 units to the side of the centre line.
     */
    public static int trackWidth = 150;
    private Vector pathSections = new Vector(3, 2);
    private Matrix2 m2d = new Matrix2();
    private Vec2 v2d = new Vec2();
    private Vec2 t2d = new Vec2();
    public PathSegment head;
    /**
     * These are start points for locateSegment, set by readTrack three nodes before the first node
     * past each quarter of length.
     */
    private PathSegment quarterNode;
    private PathSegment halfNode;
    private PathSegment threeQuarterNode;
    public float length;
    private TrackData[] sectionDefs;
    private static float angleStep = 2.0F;
    public Vector drawables = new Vector(3, 2);
    public Vec2 offset = new Vec2();

    public TrackPath() {
        head = null;
    }

    /**
     * Without a hint, the walk starts at head or at a cached quarter node, with each range widened
     * by 50. It moves forward while posZ is at or below distance, and stops at the chain end or
     * where posZ drops at the wrap to head. If a node is already past the target, it steps back
     * one node and returns null if there is none. The point then moves distance minus posZ towards
     * next, plus lateral times trackWidth along (dir.y, -dir.x): with dir (0,1) and lateral 0.5, x
     * shifts by 75.
     */
    private PathSegment locateSegment(float distance, float lateral, PathSegment hint, Vec2 pos, Vec2 dir) {
        PathSegment seg = hint;
        if (hint == null) {
            if (distance < length / 4.0F + 50.0F) {
                seg = head;
            } else if (distance < length / 2.0F + 50.0F) {
                seg = quarterNode;
            } else if (distance < 3.0F * length / 4.0F + 50.0F) {
                seg = halfNode;
            } else {
                seg = threeQuarterNode;
            }
        }
        while (true) {
            if (seg.posZ > distance) {
                seg = seg.previous;
                break;
            }
            if (seg.next == null || !(seg.next.posZ > seg.posZ)) {
                break;
            }
            seg = seg.next;
        }
        if (seg == null) {
            return null;
        }
        float f2 = distance - seg.posZ;
        dir.x = seg.next.posX - seg.posX;
        dir.y = seg.next.posY - seg.posY;
        dir.normalize();
        pos.x = seg.posX + f2 * dir.x;
        pos.y = seg.posY + f2 * dir.y;
        pos.x += lateral * (float) trackWidth * dir.y;
        pos.y += lateral * (float) trackWidth * -dir.x;
        return seg;
    }

    /**
     * The walk starts one node behind the viewer's node and stores each node's transformed
     * position in viewX and viewY. It records each run of one section material once, so every
     * section reached adds its entries. Then the caller's objects and those entries get view
     * coordinates the same way, using posZ as their second ground axis.
     */
    public final PathSegment buildRenderables(float startZ, float lateral, PathSegment hint,
            float drawDist, Vec2 outPos, Vec2 outDir, SceneObject[] objects, int objCount) {
        boolean isLooped = true;
        PathSegment originNode = locateSegment(startZ, lateral, null, outPos, outDir);
        if (originNode == null) {
            return null;
        }
        pathSections.removeAllElements();
        // m2d comes from outDir through Matrix2.invert and maps world offsets from the viewer into
        // the frame whose viewY is tested against drawDist.
        Matrix2.invert(outDir, m2d);
        PathSegment cur = originNode;
        if (originNode.previous != null) {
            cur = cur.previous;
        }
        pathSections.addElement(cur.material);
        TrackData lastSection = cur.material;
        PathSegment stopNode = cur;
        float travelDist = 0.0F;
        while (true) {
            if (!isLooped) {
                break;
            }
            v2d.x = cur.posX - outPos.x;
            v2d.y = cur.posY - outPos.y;
            m2d.transform(v2d, t2d);
            cur.viewX = t2d.x;
            cur.viewY = t2d.y;
            if (cur.material != lastSection) {
                pathSections.addElement(cur.material);
                lastSection = cur.material;
            }
            // The walk ends once a node's viewY or the summed segment lengths exceed drawDist.
            if (cur.viewY > drawDist || travelDist > drawDist) {
                isLooped = false;
            }
            // stopNode is the first node projected, so on a closed loop the walk ends after one
            // lap even if drawDist is never reached.
            if (cur.next == null || cur.next == stopNode) {
                isLooped = false;
            }
            if (isLooped) {
                cur = cur.next;
                travelDist += cur.length;
            }
        }
        drawables.removeAllElements();
        for (int i = 0; i < objCount; i++) {
            drawables.addElement(objects[i]);
        }
        int sectionCount = pathSections.size();
        for (int i = 0; i < sectionCount; i++) {
            int entryCount = ((TrackData) pathSections.elementAt(i)).getCount();
            for (int j = 0; j < entryCount; j++) {
                drawables.addElement(((TrackData) pathSections.elementAt(i)).getEntry(j));
            }
        }
        int drawables_size = drawables.size();
        for (int i = 0; i < drawables_size; i++) {
            SceneObject item = (SceneObject) drawables.elementAt(i);
            v2d.x = item.posX - outPos.x;
            v2d.y = item.posZ - outPos.y;
            m2d.transform(v2d, t2d);
            item.viewX = t2d.x;
            item.viewY = t2d.y;
        }
        return originNode;
    }

    /**
     * Averages the bank of the located node and the three nodes after it, and returns 1 when the
     * distance cannot be located. On the closed loop readTrack builds, next is never null, so the
     * three successors exist.
     */
    public final float getBankAt(float startZ, float lateral, PathSegment hint, Vec2 outPos, Vec2 outDir) {
        PathSegment seg;
        if ((seg = locateSegment(startZ, lateral, hint, outPos, outDir)) == null) {
            return 1.0F;
        }
        return (seg.bank + seg.next.bank + seg.next.next.bank + seg.next.next.next.bank) / 4.0F;
    }

    /**
     * Walks from start to the first node whose viewY exceeds targetY, giving up with null after 60
     * steps. It then interpolates viewX linearly between that node and its predecessor: from
     * (0,10) to (4,20) with targetY 15 gives (0*10 + 5*4)/10 = 2. The predecessor is returned.
     */
    public static PathSegment interpolateAlongY(float targetY, PathSegment start, Vec2 result) {
        PathSegment cur = start;
        int iter = 0;
        while (!(cur.viewY > targetY)) {
            cur = cur.next;
            if (++iter > 60) {
                return null;
            }
        }
        float fromX = cur.previous.viewX;
        float fromY = cur.previous.viewY;
        float toX = cur.viewX;
        float toY = cur.viewY;
        result.x = (fromX * (toY - fromY) + (targetY - fromY) * (toX - fromX)) / (toY - fromY);
        return cur.previous;
    }

    /**
     * Resets the chain to one node at the origin with posZ 0, so every later posZ is a distance
     * from head.
     */
    private void createStartNode(float originX, float originY, TrackData material) {
        head = new PathSegment();
        head.posX = 0.0F;
        head.posY = 0.0F;
        head.posZ = 0.0F;
        head.next = null;
        head.previous = null;
        head.material = material;
        head.bank = 1.0F;
        length = 0.0F;
        offset.x = -100.0F;
        offset.y = -100.0F;
    }

    /**
     * Stops when the chain ends or wraps back to head, so it counts both open and closed chains;
     * readTrack uses 0 and 1 to spot the first sections.
     */
    private int countNodes() {
        if (head == null) {
            return 0;
        }
        int count = 1;
        PathSegment node = head;
        while (!(node.next == null || node.next == head)) {
            node = node.next;
            count++;
        }
        return count;
    }

    /**
     * Index 0 is head; the result is null if the chain ends first.
     */
    private PathSegment nodeAt(int index) {
        if (head == null) {
            return null;
        }
        PathSegment node = head;
        for (int i = 0; i != index; i++) {
            node = node.next;
            if (node == null) {
                return null;
            }
        }
        return node;
    }

    /**
     * Needs a non-null head and an open chain, since it walks to the node whose next is null. A
     * tail at (0,0) with posZ 100 and a new point (3,4) give posZ 105, and length follows the new
     * node.
     */
    private PathSegment appendNode(float posX, float posY) {
        PathSegment tail;
        for (tail = head; tail.next != null; tail = tail.next) {
        }
        float segmentLength = (float) Math.sqrt((double) ((posX - tail.posX) * (posX - tail.posX)
                + (posY - tail.posY) * (posY - tail.posY)));
        tail.next = new PathSegment();
        tail.next.posX = posX;
        tail.next.posY = posY;
        tail.next.bank = 1.0F;
        tail.next.posZ = tail.posZ + segmentLength;
        tail.next.length = segmentLength;
        tail.next.next = null;
        tail.next.previous = tail;
        length = tail.next.posZ;
        return tail.next;
    }

    /**
     * Adds a type 1 object of weight 200 at distance 200 to the section of the segment found
     * there, or does nothing if that distance cannot be located.
     */
    public final void spawnPickup() {
        PathSegment seg;
        if ((seg = locateSegment(200.0F, 0.0F, null, new Vec2(), new Vec2())) != null) {
            SceneObject obj = SceneObject.create(1, 0.0F, 0.0F, 200.0F);
            obj.weight = 200.0F;
            seg.material.insertSorted(obj);
        }
    }

    public final void spawnObstacle() {
        PathSegment seg;
        if ((seg = locateSegment(200.0F, 0.0F, null, new Vec2(), new Vec2())) != null) {
            SceneObject obj = SceneObject.create(1, 0.0F, 0.0F, 200.0F);
            obj.weight = 200.0F;
            seg.material.insertSorted(obj);
        }
    }

    public final void spawnRandomPickup() {
        new Random();
        PathSegment seg;
        if ((seg = locateSegment(200.0F, 0.0F, null, new Vec2(), new Vec2())) != null) {
            SceneObject obj = SceneObject.create(1, 0.0F, 0.0F, 200.0F);
            obj.weight = 200.0F;
            seg.material.insertSorted(obj);
        }
    }

    /**
     * The count is read as a signed byte. Sections are then laid out in order, each one extending
     * the chain from its last two nodes.
     */
    public final void readTrack(DataInputStream in) throws IOException {
        byte count = in.readByte();
        sectionDefs = new TrackData[count];
        for (int i = 0; i < count; i++) {
            sectionDefs[i] = new TrackData();
            sectionDefs[i].load(in);
        }
        TrackPath track = this;
        head = null;
        int sectionTotal = track.sectionDefs.length;
        for (int i = 0; i < sectionTotal; i++) {
            TrackData section;
            // The first straight runs along +y from the origin, with nodes at half and full
            // length; later ones continue in the direction of the last two nodes in two
            // half-length steps.
            if ((section = track.sectionDefs[i]).kind == TrackData.STRAIGHT) {
                TrackData sec = section;
                float segLength = section.length;
                TrackPath t2 = track;
                int startIndex;
                if ((startIndex = t2.countNodes()) == 0) {
                    t2.createStartNode(0.0F, 0.0F, sec);
                    startIndex = 1;
                }
                PathSegment s1;
                PathSegment s2;
                if (startIndex == 1) {
                    s1 = t2.appendNode(0.0F, segLength / 2.0F);
                    s1.material = sec;
                    s2 = t2.appendNode(0.0F, segLength);
                    s2.material = sec;
                } else {
                    s1 = t2.nodeAt(startIndex - 2);
                    s2 = t2.nodeAt(startIndex - 1);
                    Vec2 ab;
                    (ab = new Vec2()).x = s2.posX - s1.posX;
                    ab.y = s2.posY - s1.posY;
                    ab.normalize();
                    PathSegment s;
                    (s = t2.appendNode(s2.posX + ab.x * segLength / 2.0F, s2.posY + ab.y * segLength / 2.0F)).material = sec;
                    // When the straight's end would land within 0.2 of head, the midpoint links to
                    // head instead, and length adds the gap from the midpoint back to head.
                    if (Math.abs(s2.posX + ab.x * segLength - t2.head.posX) < 0.2F && Math.abs(s2.posY + ab.y * segLength - t2.head.posY) < 0.2F) {
                        s.next = t2.head;
                        t2.head.previous = s;
                        float dist = (float) Math.sqrt((double) ((t2.head.posX - s.posX) * (t2.head.posX - s.posX) + (t2.head.posY - s.posY) * (t2.head.posY - s.posY)));
                        t2.length = s.posZ + dist;
                    } else {
                        s = t2.appendNode(s2.posX + ab.x * segLength, s2.posY + ab.y * segLength);
                        s.material = sec;
                    }
                }
            } else if (section.kind == TrackData.CURVE) {
                TrackData sec;
                sec = section;
                float angle = section.angle;
                float radius = section.length;
                TrackPath t2 = track;
                // radius here becomes the chord between curve nodes: length 90 over angle 90 gives
                // 45 steps of 2 units each.
                radius = Math.abs(radius / (angle / angleStep));
                int startIndex = t2.countNodes();
                float heading = 0.0F;
                if (startIndex == 0) {
                    t2.createStartNode(0.0F, 0.0F, sec);
                    startIndex = 1;
                }
                if (startIndex != 1) {
                    PathSegment s1;
                    s1 = t2.nodeAt(startIndex - 2);
                    PathSegment s2;
                    s2 = t2.nodeAt(startIndex - 1);
                    Vec2 ab;
                    (ab = new Vec2()).x = s2.posX - s1.posX;
                    ab.y = s2.posY - s1.posY;
                    ab.normalize();
                    // The starting heading is the negated angle of the last direction, or 0 when
                    // the curve opens the track.
                    heading = -Vec2.angleOf(ab);
                }
                float targetHeading = heading + angle;
                PathSegment prevSeg = t2.nodeAt(startIndex - 1);
                // Turns by angleStep degrees and appends one node per step until the heading
                // passes targetHeading. From 0 with angle 90, the headings 2, 4, ..., 90 give 45
                // nodes; a negative angle turns the other way.
                while (true) {
                    if (angle > 0.0F) {
                        heading += angleStep;
                        if (heading > targetHeading) {
                            break;
                        }
                    } else {
                        heading -= angleStep;
                        if (heading < targetHeading) {
                            break;
                        }
                    }
                    Vec2 normalVec = new Vec2();
                    Vec2 forward = normalVec;
                    float currentAngleDeg = heading;
                    Vec2 up;
                    (up = new Vec2()).x = 0.0f;
                    up.y = 1.0f;
                    float angleRad = (currentAngleDeg * 3.1415f) / 180.0f;
                    Matrix2 rotMatrix;
                    (rotMatrix = new Matrix2()).set((float) Math.sin(angleRad), (float) Math.cos(angleRad));
                    rotMatrix.transform(up, forward);
                    PathSegment newSeg;
                    (newSeg = t2.appendNode(prevSeg.posX + normalVec.x * radius, prevSeg.posY + normalVec.y * radius)).material = sec;
                    prevSeg = newSeg;
                    // Landing within 0.2 of head closes the loop: the new node is left out, its
                    // predecessor links to head, and length ends with the gap between them.
                    if (Math.abs(newSeg.posX - t2.head.posX) < 0.2f && Math.abs(newSeg.posY - t2.head.posY) < 0.2f) {
                        newSeg.previous.next = t2.head;
                        t2.head.previous = newSeg.previous;
                        float dist = (float) Math.sqrt((double) ((newSeg.previous.posX - t2.head.posX) * (newSeg.previous.posX - t2.head.posX) + (newSeg.previous.posY - t2.head.posY) * (newSeg.previous.posY - t2.head.posY)));
                        t2.length = newSeg.previous.posZ + dist;
                        break;
                    }
                }
            } else if (section.kind == TrackData.CLOSING) {
                int steps;
                steps = section.steps;
                TrackData sec;
                sec = section;
                TrackPath t2 = track;
                int startIndex;
                // Needs at least two nodes. It bridges from the last node to head with a cubic
                // Bezier whose control points lie 0.4 of the gap beyond the last node along its
                // direction, and 0.4 of the gap behind head against head's outgoing direction.
                if ((startIndex = t2.countNodes()) >= 2) {
                    TrackPath t2a = t2;
                    PathSegment s1;
                    for (s1 = t2.head; s1.next != null && s1.next != t2a.head; s1 = s1.next) {
                    }
                    Vec2 ab1;
                    (ab1 = new Vec2()).x = s1.posX;
                    ab1.y = s1.posY;
                    Vec2 bc1;
                    (bc1 = new Vec2()).x = t2.head.posX;
                    bc1.y = t2.head.posY;
                    Vec2 ab2;
                    (ab2 = new Vec2()).x = bc1.x - ab1.x;
                    ab2.y = bc1.y - ab1.y;
                    float abLen = ab2.normalize();
                    Vec2 sab;
                    (sab = new Vec2()).x = ab1.x - s1.previous.posX;
                    sab.y = ab1.y - s1.previous.posY;
                    sab.normalize();
                    sab.x *= 0.4F * abLen;
                    sab.y *= 0.4F * abLen;
                    sab.x += ab1.x;
                    sab.y += ab1.y;
                    Vec2 ct;
                    (ct = new Vec2()).x = bc1.x - t2.head.next.posX;
                    ct.y = bc1.y - t2.head.next.posY;
                    ct.normalize();
                    ct.x *= 0.4F * abLen;
                    ct.y *= 0.4F * abLen;
                    ct.x += bc1.x;
                    ct.y += bc1.y;
                    float prevX = ab1.x;
                    float prevY = ab1.y;
                    // Samples t = 1/steps, 2/steps, ... up to 1; with steps 0 the step is infinite
                    // and no node is added.
                    float step = 1.0F / steps;
                    float t = step;
                    while (true) {
                        if (!(t <= 1.0F)) {
                            break;
                        }
                        float t2v = t * t;
                        float t3v = t * t2v;
                        float oneMinusT = 1.0F - t;
                        float omt2 = oneMinusT * oneMinusT;
                        float omt3 = oneMinusT * omt2;
                        float curX = omt3 * ab1.x + 3.0F * t * omt2 * sab.x + 3.0F * t2v * oneMinusT * ct.x + t3v * bc1.x;
                        float curY = omt3 * ab1.y + 3.0F * t * omt2 * sab.y + 3.0F * t2v * oneMinusT * ct.y + t3v * bc1.y;
                        float segDist = (float) Math.sqrt((double) ((curX - prevX) * (curX - prevX) + (curY - prevY) * (curY - prevY)));
                        prevX = curX;
                        prevY = curY;
                        PathSegment curSeg;
                        (curSeg = t2.appendNode(curX, curY)).material = sec;
                        float distToHead = (float) Math.sqrt((double) ((curSeg.posX - t2.head.posX) * (curSeg.posX - t2.head.posX) + (curSeg.posY - t2.head.posY) * (curSeg.posY - t2.head.posY)));
                        // The first sample within 50 of head closes the loop: that sample is left
                        // out, its predecessor links to head, and head.length takes the closing
                        // gap.
                        if (distToHead <= 50.0F) {
                            PathSegment finalSeg;
                            float distToStart = (float) Math.sqrt((double) (((finalSeg = curSeg.previous).posX - t2.head.posX) * (finalSeg.posX - t2.head.posX) + (finalSeg.posY - t2.head.posY) * (finalSeg.posY - t2.head.posY)));
                            t2.length = finalSeg.posZ + distToStart;
                            finalSeg.next = t2.head;
                            t2.head.previous = finalSeg;
                            t2.head.length = distToStart;
                            break;
                        }
                        t += step;
                    }
                }
            }
        }
        TrackPath t2 = track;
        // The last node's posZ plus its gap to head gives the total length; this reads
        // head.previous, so the sections must have closed the loop.
        track.length = track.head.previous.posZ + (float) Math.sqrt((double) ((track.head.posX - track.head.previous.posX) * (track.head.posX - track.head.previous.posX) + (track.head.posY - track.head.previous.posY) * (track.head.posY - track.head.previous.posY)));
        track.quarterNode = null;
        t2.halfNode = null;
        t2.threeQuarterNode = null;
        PathSegment cur = t2.head;
        while (true) {
            boolean isLast = !(cur.next != null && cur.next != t2.head);
            // With nodes every 10 units and length 1000, the first node past 250 is at 260, so
            // quarterNode lands three nodes back, at 230.
            if (t2.quarterNode == null && cur.posZ > t2.length / 4.0F) {
                t2.quarterNode = cur.previous.previous.previous;
            }
            if (t2.halfNode == null && cur.posZ > t2.length / 2.0F) {
                t2.halfNode = cur.previous.previous.previous;
            }
            if (t2.threeQuarterNode == null && cur.posZ > 3.0F * t2.length / 4.0F) {
                t2.threeQuarterNode = cur.previous.previous.previous;
            }
            // Bank is set only where both neighbours exist, which on a closed loop is every node.
            if (!(cur.previous == null || cur.next == null)) {
                Vec2 prevDir;
                (prevDir = new Vec2()).x = cur.posX - cur.previous.posX;
                prevDir.y = cur.posY - cur.previous.posY;
                prevDir.normalize();
                Vec2 nextDir;
                (nextDir = new Vec2()).x = cur.next.posX - cur.posX;
                nextDir.y = cur.next.posY - cur.posY;
                float nextSegLen = nextDir.normalize();
                float bank;
                // The cross product of the two unit directions is the sine of the turn;
                // MathUtil.asin and 57.297 turn it into roughly degrees, which are scaled by 4
                // over the next segment's length and clamped to 0..0.99. A 1-degree turn before a
                // 10-unit segment gives 0.4.
                if ((bank = 4.0F * Math.abs((float) (57.29746936176985D * MathUtil.asin(prevDir.x * nextDir.y - prevDir.y * nextDir.x))) / nextSegLen) > 0.99F) {
                    bank = 0.99F;
                }
                if (bank < 0.0F) {
                    bank = 0.0F;
                }
                float prevAngle = Vec2.angleOf(prevDir);
                float nextAngle = Vec2.angleOf(nextDir);
                // headings wrap at 360: a jump of more than half a turn is a turn the other way
                if (nextAngle < prevAngle != Math.abs(nextAngle - prevAngle) > 180.0F) {
                    bank = -bank;
                }
                cur.bank = bank;
            }
            if (isLast) {
                break;
            }
            cur = cur.next;
        }
    }
}
