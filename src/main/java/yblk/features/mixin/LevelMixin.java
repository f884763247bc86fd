/*
 * Raises the rain level the client sees while BorderDangerClientEvents reports a weather boost,
 * never lowering the value vanilla computed.
 */
package yblk.features.mixin;

import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import yblk.features.client.BorderDangerClientEvents;

/**
 * 클라이언트의 {@code Level.getRainLevel} 값을 보더 위험 날씨 부스트만큼 끌어올린다.
 */
@Mixin(Level.class)
public abstract class LevelMixin {

    @Inject(method = "getRainLevel", at = @At("RETURN"), cancellable = true)
    private void features$borderRainLevel(float partialTick,
                                          CallbackInfoReturnable<Float> cir) {
        Level self = (Level) (Object) this;
        if (!self.f_46443_) return; // client only
        float boost = BorderDangerClientEvents.rainWeatherBoost();
        // Boosts at or below 0.001 count as zero, so the vanilla value passes through untouched.
        if (boost <= 0.001f) return;
        // For example, vanilla 0.3 with a boost of 0.6 yields 0.6, while vanilla 0.8 stays 0.8.
        cir.setReturnValue(Math.max(cir.getReturnValueF(), boost));
    }
}
