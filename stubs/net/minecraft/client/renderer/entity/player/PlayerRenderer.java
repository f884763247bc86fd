// Stand-in for Minecraft 1.20.1's PlayerRenderer (SRG names as the mod calls them); not the real class.
package net.minecraft.client.renderer.entity.player;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;

/**
 * Draws players with a PlayerModel. Before each render the model's part visibility is reset from
 * the player, as the game does: a spectator shows only head and hat, anyone else every part.
 */
public class PlayerRenderer extends LivingEntityRenderer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    public PlayerRenderer() {
        super(new PlayerModel<>());
    }

    @Override
    public void m_7392_(AbstractClientPlayer player, float yaw, float partialTick, PoseStack poseStack,
                        MultiBufferSource buffer, int packedLight) { // render
        m_117818_(player);
        super.m_7392_(player, yaw, partialTick, poseStack, buffer, packedLight);
    }

    private void m_117818_(AbstractClientPlayer player) { // setModelProperties
        PlayerModel<AbstractClientPlayer> model = m_7200_();
        if (player.m_5833_()) {
            model.m_8009_(false);
            model.f_102808_.f_104207_ = true;
            model.f_102809_.f_104207_ = true;
        } else {
            // The game also applies the player's shown skin parts and arm poses here.
            model.m_8009_(true);
        }
    }
}
