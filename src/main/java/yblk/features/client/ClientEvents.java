/*
 * Adds a FeaturesPauseButton to the pause menu and keeps it just left of the Options button.
 * Placement runs when the screen initialises and again before every render, so later layout
 * changes are followed. The Options button is found by its "menu.options" translation key. When it
 * is not found, a fixed position relative to the screen centre is used instead.
 */
package yblk.features.client;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "features", value = Dist.CLIENT)
public final class ClientEvents {
    private ClientEvents() {}

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof PauseScreen pause)) {
            return;
        }
        // Created at 0,0 and positioned before it is added to the screen.
        FeaturesPauseButton button = new FeaturesPauseButton(0, 0, pause);
        snapToOptions(pause, button);
        event.addListener(button);
    }

    /** Keeps the button next to Options on every render. */
    @SubscribeEvent
    public static void onScreenRender(ScreenEvent.Render.Pre event) {
        if (!(event.getScreen() instanceof PauseScreen pause)) {
            return;
        }
        // Only the first FeaturesPauseButton found is moved.
        for (GuiEventListener listener : pause.m_6702_()) {
            if (listener instanceof FeaturesPauseButton button) {
                snapToOptions(pause, button);
                return;
            }
        }
    }

    private static void snapToOptions(PauseScreen pause, FeaturesPauseButton button) {
        AbstractWidget options = findOptionsButton(pause);
        int x;
        int y;
        if (options != null) {
            // 4px gap to the left, and vertically centred on Options, e.g. both 20 high gives the
            // same y.
            x = options.m_252754_() - button.m_5711_() - 4;
            y = options.m_252907_() + (options.m_93694_() - button.m_93694_()) / 2;
        } else {
            // Fixed fallback position when no Options button is found.
            x = pause.f_96543_ / 2 - 102 - button.m_5711_() - 4;
            // For a 240-high screen the fallback y is 60 + 72 = 132.
            y = pause.f_96544_ / 4 + 48 + 24;
        }
        // Keeps the button at least 2px inside the screen; Math.max stops the upper bound falling
        // below 2 when the screen is narrower or shorter than the button.
        x = Mth.m_14045_(x, 2, Math.max(2, pause.f_96543_ - button.m_5711_() - 2));
        y = Mth.m_14045_(y, 2, Math.max(2, pause.f_96544_ - button.m_93694_() - 2));
        button.m_252865_(x);
        button.m_253211_(y);
    }

    private static AbstractWidget findOptionsButton(PauseScreen pause) {
        for (GuiEventListener listener : pause.m_6702_()) {
            // Skips the features button itself and matches only translatable labels keyed
            // "menu.options", so a literal "Options" label is not found.
            if (listener instanceof AbstractWidget widget
                    && !(widget instanceof FeaturesPauseButton)
                    && widget.m_6035_().m_214077_() instanceof TranslatableContents contents
                    && "menu.options".equals(contents.m_237508_())) {
                return widget;
            }
        }
        return null;
    }
}
