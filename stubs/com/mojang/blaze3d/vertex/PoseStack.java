// Stand-in for Minecraft 1.20.1's PoseStack (SRG names as the mod calls them); not the real class.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

/** A real stack of pose matrices; transforms apply to the top entry. */
public class PoseStack {
    private final Deque<Pose> poseStack = new ArrayDeque<>();

    public PoseStack() {
        poseStack.addLast(new Pose(new Matrix4f()));
    }

    public void m_85837_(double x, double y, double z) { // translate
        m_252880_((float) x, (float) y, (float) z);
    }

    public void m_252880_(float x, float y, float z) { // translate
        poseStack.getLast().pose.translate(x, y, z);
    }

    public void m_85841_(float x, float y, float z) { // scale
        poseStack.getLast().pose.scale(x, y, z);
    }

    public void m_252781_(Quaternionf rotation) { // mulPose
        poseStack.getLast().pose.rotate(rotation);
    }

    public void m_85836_() { // pushPose
        poseStack.addLast(new Pose(new Matrix4f(poseStack.getLast().pose)));
    }

    public void m_85849_() { // popPose
        // This stub throws on popping the last pose; the game's popPose removes it without this
        // check.
        if (poseStack.size() <= 1) {
            throw new IllegalStateException("Pose stack underflow");
        }
        poseStack.removeLast();
    }

    public Pose m_85850_() { // last
        return poseStack.getLast();
    }

    public static final class Pose {
        private final Matrix4f pose;

        Pose(Matrix4f pose) {
            this.pose = pose;
        }

        public Matrix4f m_252922_() { // pose
            return pose;
        }
    }
}
