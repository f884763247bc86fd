/*
 * Edits local chat settings through a digits-only range field and an admin bypass toggle. Each
 * change is written to FeaturesConfig and then sent to the server as a full LocalChatConfigPacket.
 * Setup builds the range box and the Done button. Each render pass lays out the text rows from the
 * top down, moves the range box onto its row and refills the hits list of clickable regions. The
 * click handler tests those regions, so clicks act on the last drawn frame, and nothing in hits is
 * clickable before the first render.
 */
package yblk.features.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import yblk.features.chat.LocalChat;
import yblk.features.config.FeaturesConfig;
import yblk.features.network.LocalChatConfigPacket;
import yblk.features.network.ModNetwork;

public class LocalChatSettingsScreen extends Screen {
	private static final int PANEL = 0xFF16161C;
	private static final int ACCENT = 0xFF4A9EBF;
	private static final int CHECK = 9;
	private static final int ROW = 16;
	private static final int PANEL_W = 340;

	private final Screen parent;
	// Clickable regions collected during each render pass
	private final List<Hit> hits = new ArrayList<>();
	private EditBox rangeBox;
	private boolean canEdit;

	public LocalChatSettingsScreen(Screen parent) {
		super(Component.m_237115_("screen.features.local_chat"));
		this.parent = parent;
	}

	@Override
	protected void m_7856_() {
		m_169413_();
		hits.clear();
		canEdit = LocalChat.canEdit(f_96541_ != null ? f_96541_.f_91074_ : null);

		int btnH = 18;
		int bottomPad = 6;

		// Example: width 400 gives a panel of min(340, 384) = 340, so panelL is 30 and panelR is
		// 370. Render repeats this formula, and the two must stay the same.
		int panelL = (f_96543_ - Math.min(PANEL_W, f_96543_ - 16)) / 2;
		int panelR = f_96543_ - panelL;

		int boxW = 48;
		// The y of 0 is replaced every frame, when render places the box on its row.
		rangeBox = new EditBox(f_96547_, panelR - 12 - boxW, 0, boxW, 14, Component.m_237119_());
		rangeBox.m_94199_(4);
		rangeBox.m_94144_(Integer.toString(FeaturesConfig.localChatRange));
		// Accepts only digits or empty text. With at most 4 characters, any accepted value is at
		// most 9999, so parseInt cannot overflow.
		rangeBox.m_94153_(text -> text.isEmpty() || text.chars().allMatch(Character::isDigit));
		rangeBox.m_94186_(canEdit);
		rangeBox.m_94151_(raw -> {
			// Empty text is skipped, so clearing the box leaves the stored range as it was until a
			// new number is typed.
			if (!canEdit || raw == null || raw.isEmpty()) {
				return;
			}
			try {
				FeaturesConfig.setLocalChatRange(Integer.parseInt(raw));
				ModNetwork.sendToServer(LocalChatConfigPacket.current());
			} catch (NumberFormatException ignored) {
			}
		});
		m_142416_(rangeBox);

		m_142416_(new DarkButton(f_96543_ / 2 - 45, f_96544_ - bottomPad - btnH, 90, btnH,
			Component.m_237115_("gui.done"), this::m_7379_));
	}

	@Override
	public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		// Clearing first stops the regions from earlier frames from piling up, since every frame
		// adds them again.
		hits.clear();
		m_280273_(graphics);
		graphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 6, 0xF0F0F0);

		int panelL = (f_96543_ - Math.min(PANEL_W, f_96543_ - 16)) / 2;
		int panelR = f_96543_ - panelL;
		int panelTop = 22;
		int panelBottom = f_96544_ - 30;
		graphics.m_280509_(panelL, panelTop, panelR, panelBottom, PANEL);
		FeaturesScreen.drawGradientBorder(graphics, panelL, panelTop, panelR - panelL, panelBottom - panelTop, ACCENT, 0xFF0A0A0E);

		int x = panelL + 12;
		int y = panelTop + 12;

		// The locked notice pushes every later row down by 18 pixels, which is why the range box
		// is placed during render.
		if (!canEdit) {
			graphics.m_280614_(f_96547_, Component.m_237115_("screen.features.local_chat.locked"),
				x, y, 0xE05050, false);
			y += 18;
		}

		graphics.m_280614_(f_96547_, Component.m_237115_("screen.features.local_chat.hint"), x, y, 0x808088, false);
		y += 14;
		graphics.m_280614_(f_96547_, Component.m_237115_("screen.features.local_chat.hint.global"), x, y, 0x808088, false);
		y += 18;

		y = drawSection(graphics, x, y, "screen.features.local_chat.range");
		graphics.m_280614_(f_96547_, Component.m_237115_("screen.features.local_chat.range.value"),
			x, y + 3, canEdit ? 0xC8C8D0 : 0x606068, false);

		rangeBox.m_252865_(panelR - 12 - rangeBox.m_5711_());
		rangeBox.m_253211_(y);
		// Both flags follow canEdit on every frame, so a locked screen keeps the box from being
		// edited.
		rangeBox.f_93623_ = canEdit;
		rangeBox.m_94186_(canEdit);
		y += 22;

		y = drawSection(graphics, x, y, "screen.features.local_chat.admin");
		// Re-checks canEdit even though the hit is only registered when editable.
		y = drawCheckRow(graphics, x, y, mouseX, mouseY, FeaturesConfig.localChatAdminBypass, () -> {
			if (!canEdit) {
				return;
			}
			FeaturesConfig.setLocalChatAdminBypass(!FeaturesConfig.localChatAdminBypass);
			ModNetwork.sendToServer(LocalChatConfigPacket.current());
		}, FeaturesConfig.localChatAdminBypass ? "screen.features.local_chat.bypass.on" : "screen.features.local_chat.bypass.off", canEdit);
		graphics.m_280614_(f_96547_, Component.m_237115_("screen.features.local_chat.bypass.hint"),
			x, y, 0x606068, false);

		super.m_88315_(graphics, mouseX, mouseY, partialTick);
	}

	private int drawSection(GuiGraphics graphics, int x, int y, String key) {
		graphics.m_280614_(f_96547_, Component.m_237115_(key), x, y, 0xC8C8D0, false);
		return y + 12;
	}

	private int drawCheckRow(GuiGraphics graphics, int x, int y, int mouseX, int mouseY, boolean on, Runnable action, String labelKey, boolean editable) {
		// The box is filled only when the setting is on and editable, so a locked screen shows it
		// empty even when bypass is on.
		drawCheck(graphics, x, y + 3, on && editable);
		graphics.m_280614_(f_96547_, Component.m_237115_(labelKey), x + CHECK + 6, y + 3,
			editable ? (on ? 0xF0F0F0 : 0x9A9AA8) : 0x606068, false);
		if (editable) {
			// The region runs from x to 24 pixels short of the screen's right edge, is at least 40
			// pixels wide and is ROW - 2 = 14 pixels tall. Example: width 400 and x 42 give a
			// width of 334.
			hits.add(new Hit(x, y, Math.max(40, f_96543_ - x - 24), ROW - 2, action));
		}
		return y + ROW;
	}

	private static void drawCheck(GuiGraphics graphics, int x, int y, boolean on) {
		int frame = 0xFFE8E8F0;
		graphics.m_280509_(x, y, x + CHECK, y + 1, frame);
		graphics.m_280509_(x, y + CHECK - 1, x + CHECK, y + CHECK, frame);
		graphics.m_280509_(x, y, x + 1, y + CHECK, frame);
		graphics.m_280509_(x + CHECK - 1, y, x + CHECK, y + CHECK, frame);
		if (on) {
			// A 2-pixel inset leaves a 5 by 5 fill inside the 9-pixel frame.
			graphics.m_280509_(x + 2, y + 2, x + CHECK - 2, y + CHECK - 2, ACCENT);
		}
	}

	@Override
	public boolean m_6375_(double mouseX, double mouseY, int button) {
		if (button == 0) {
			// The first matching region runs its action and consumes the click, so the widgets
			// never see that click.
			for (Hit hit : hits) {
				if (mouseX >= hit.x && mouseX < hit.x + hit.w && mouseY >= hit.y && mouseY < hit.y + hit.h) {
					hit.action.run();
					return true;
				}
			}
		}
		return super.m_6375_(mouseX, mouseY, button);
	}

	@Override
	public void m_280273_(GuiGraphics guiGraphics) {
		FeatureSettingsBackdrop.render(guiGraphics, f_96543_, f_96544_);
	}

	@Override
	public void m_7379_() {
		if (f_96541_ != null) {
			f_96541_.m_91152_(parent);
		}
	}

	@Override
	public boolean m_7043_() {
		return true;
	}

	private record Hit(int x, int y, int w, int h, Runnable action) {
	}

	private class DarkButton extends AbstractWidget {
		private final Runnable action;

		private DarkButton(int x, int y, int w, int h, Component message, Runnable action) {
			super(x, y, w, h, message);
			this.action = action;
		}

		@Override
		protected void m_87963_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
			boolean hover = m_198029_();
			guiGraphics.m_280509_(m_252754_(), m_252907_(), m_252754_() + f_93618_, m_252907_() + f_93619_,
				hover ? 0xFF2A3A48 : 0xFF1A1A22);
			FeaturesScreen.drawGradientBorder(guiGraphics, m_252754_(), m_252907_(), f_93618_, f_93619_, ACCENT, 0xFF0A0A0E);
			guiGraphics.m_280653_(LocalChatSettingsScreen.this.f_96547_, m_6035_(), m_252754_() + f_93618_ / 2,
				m_252907_() + (f_93619_ - 8) / 2, hover ? 0xF0F0F0 : 0xC0C0C8);
		}

		@Override
		public void m_5716_(double mouseX, double mouseY) {
			action.run();
		}

		@Override
		protected void m_168797_(NarrationElementOutput narrationElementOutput) {
			m_168802_(narrationElementOutput);
		}
	}
}
