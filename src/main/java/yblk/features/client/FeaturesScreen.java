/*
 * Builds and draws a scrollable grid of feature cards, three per row, with player-facing features
 * first and operator-only ones below a labelled divider, plus a custom scrollbar and one button at
 * the bottom. The setup method computes a Layout from the screen size and GUI scale. It wraps
 * every description to find one shared card height, places each card at a fixed base position and
 * registers it as a child widget. Scrolling only changes the scroll offset, so syncCards must run
 * after every change to rederive each card's drawn y and flags from its base position. Each frame,
 * render clamps the scroll, picks a single hovered card, clips card drawing to the card band and
 * then draws the scrollbar and the other widgets, while cards animate their hover and toggle
 * states and send clicks to a settings strip or an on/off toggle.
 */
package yblk.features.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;

import yblk.features.feature.Feature;
import yblk.features.feature.FeatureRegistry;

/**
 * Feature browser that lists player-facing and operator-only features as
 * cards in a scrollable grid, sized relative to the current screen and GUI scale.
 */
public class FeaturesScreen extends Screen {

    private static final ResourceLocation TITLE_TEX = new ResourceLocation("features", "textures/gui/features_title.png");
    /**
     * The full texture size serves both as the source region and as the texture dimensions, so the
     * whole image is stretched into the layout's title box.
     */
    private static final int TITLE_TEX_W = 1024;
    private static final int TITLE_TEX_H = 208;

    /**
     * Used as the GUI scale when no client is available, and as the reference that Layout.compute
     * divides by to bias margins and gaps.
     */
    private static final int REF_GUI_SCALE = 3;

    /**
     * Read only by Layout.fallback, which lays out a 640 by 360 screen.
     */
    private static final int REF_WIDTH = 640;
    /**
     * placeCards starts a new row after every COLUMNS cards; Layout.compute uses its own literals
     * to split the usable width into three cards and two gaps, so it does not follow this value.
     */
    private static final int COLUMNS = 3;

    private static final int CARD_FILL = 0xFF16161C;

    private static final int SCROLL_TRACK = 0xFF2A2A32;
    private static final int SCROLL_THUMB = 0xFF9A9AA8;

    private final Screen parent;
    private final List<FeatureCard> cards = new ArrayList<>();

    /**
     * Starts as the fallback layout so every size is defined before the setup method first runs.
     */
    private Layout layout = Layout.fallback();
    /**
     * Recomputed at the start of every render; cards read it to decide their hover animation and
     * hover test.
     */
    private FeatureCard hoveredCard;
    /**
     * Pixel offset of the content, kept between 0 and maxScroll by every writer.
     */
    private int scroll;
    private int maxScroll;
    /**
     * cardsTop and cardsBottom bound the visible card band; hit tests, clipping and the scrollbar
     * track all use them.
     */
    private int cardsTop;
    private int cardsBottom;
    /**
     * Height from cardsTop to the bottom of the last card, including the divider when there is
     * one.
     */
    private int contentH;
    private boolean draggingScroll;
    /**
     * Distance from the top of the thumb to the point where it was grabbed, so the thumb does not
     * jump under the pointer while dragging.
     */
    private int scrollDragOffset;
    /**
     * -1 means there is no operator-only section, so no divider is drawn.
     */
    private int adminDividerBaseY = -1;
    /**
     * One height shared by every card, the tallest needed by any feature.
     */
    private int cardHeight;

    public FeaturesScreen(Screen parent) {
        // The title comes from a translation key, not literal text.
        super(Component.m_237115_("screen.features.features"));
        this.parent = parent;
    }

    @Override
    protected void m_7856_() {
        this.m_169413_();
        // The card list and divider position are reset so that running this method again on the
        // same instance does not keep stale cards.
        this.cards.clear();
        this.adminDividerBaseY = -1;
        // Takes the GUI scale from the client window when a client is present, otherwise uses
        // REF_GUI_SCALE.
        this.layout = Layout.compute(this.f_96543_, this.f_96544_, this.f_96541_ == null ? REF_GUI_SCALE : this.f_96541_.m_91268_().m_85449_());

        List<Feature> playerFeatures = FeatureRegistry.playerFacing();
        List<Feature> adminFeatures = FeatureRegistry.operatorOnly();
        // Player features come first and operator features second, and descriptions is built in
        // that same order, so placeCards can index it with descOffset plus the card index.
        List<Feature> features = new ArrayList<>(playerFeatures.size() + adminFeatures.size());
        features.addAll(playerFeatures);
        features.addAll(adminFeatures);

        List<List<FormattedCharSequence>> descriptions = new ArrayList<>();
        this.cardHeight = 0;
        boolean anySettings = false;
        // The wrap width is the card width minus padding on both sides, never below 20 pixels.
        int descWidth = Math.max(20, this.layout.cardW - this.layout.pad * 2);
        for (Feature feature : features) {
            feature.getAccentColor();
            List<FormattedCharSequence> lines = this.f_96547_.m_92923_(feature.getDescription(), descWidth);
            descriptions.add(lines);
            // A card needs its header, one row per wrapped line and a bottom pad; with the
            // fallback layout, 27 + 3 * 8 + 5 = 56 for a three-line description.
            int height = this.layout.headerH + lines.size() * this.layout.lineH + this.layout.pad;
            this.cardHeight = Math.max(this.cardHeight, height);
            if (feature.hasSettings()) anySettings = true;
        }
        // The settings strip is added to every card as soon as any feature has settings, because
        // all cards share one height; with the fallback layout this adds 12 + 5, so 56 becomes 73.
        if (anySettings) this.cardHeight += this.layout.settingsH + this.layout.pad;
        // Never shorter than minCardH, which fits the header and two description lines.
        this.cardHeight = Math.max(this.cardHeight, this.layout.minCardH);
        this.cardsTop = this.layout.cardsY;
        // The band ends bottomReserve above the screen bottom, leaving room for the button.
        this.cardsBottom = this.f_96544_ - this.layout.bottomReserve;

        // The row width is centred for min(3, total feature count) cards and reused for both
        // sections; for two features in total and the fallback layout, rowW = 2 * 192 + 10 = 394,
        // so x = (640 - 394) / 2 = 123.
        int count = Math.min(COLUMNS, Math.max(1, features.size()));
        int rowW = count * this.layout.cardW + Math.max(0, count - 1) * this.layout.gap;
        int x = (this.f_96543_ - rowW) / 2;
        int y = this.cardsTop;
        int lastBottom = this.cardsTop;
        int descIndex = 0;
        // placeCards returns the bottom of its last card, or its start y when the list is empty,
        // so an empty player section leaves y at cardsTop.
        lastBottom = this.placeCards(playerFeatures, descriptions, descIndex, x, y, rowW, this.cardHeight);
        descIndex += playerFeatures.size();
        y = lastBottom;

        if (!adminFeatures.isEmpty()) {
            // The divider is at least 18 pixels tall; with the fallback ui of about 0.685, 22 * ui
            // rounds to 15, so 18 is used.
            int dividerH = Math.max(18, Math.round(22f * this.layout.ui));
            // The divider starts half a gap (at least 4 pixels) below the player cards; the
            // fallback gap of 10 gives 5.
            this.adminDividerBaseY = y + Math.max(4, this.layout.gap / 2);
            y = this.adminDividerBaseY + dividerH;
            lastBottom = placeCards(adminFeatures, descriptions, descIndex, (this.f_96543_ - rowW) / 2, y, rowW, this.cardHeight);
        }

        // Scroll range is content height minus view height; with the fallback layout the view is
        // 360 - 27 - 50 = 283 pixels, so two rows of 56-pixel cards (56 + 10 + 56 = 122) give
        // maxScroll 0.
        this.contentH = Math.max(0, lastBottom - this.cardsTop);
        int viewH = Math.max(1, this.cardsBottom - this.cardsTop);
        this.maxScroll = Math.max(0, this.contentH - viewH);
        // The previous scroll value is kept and clamped into the new range instead of being reset.
        this.scroll = Mth.m_14045_(this.scroll, 0, this.maxScroll);
        // Must follow placement so each card's drawn position and flags reflect the current
        // scroll.
        this.syncCards();

        int btnW = this.layout.btnW;
        int btnH = this.layout.btnH;
        // The button sits bottomPad above the bottom edge, horizontally centred; its callback is
        // this screen's close method, which switches back to the parent.
        int btnY = this.f_96544_ - this.layout.bottomPad - btnH;
        this.m_142416_(new DarkButton(this.f_96543_ / 2 - btnW / 2, btnY, btnW, btnH, Component.m_237115_("gui.done"), this::m_7379_));
    }

    /**
     * Lays cards out left to right and wraps after COLUMNS cards; each card is added both to the
     * cards list and as a child widget, and the bottom edge of the last card is returned, or
     * startY for an empty list.
     */
    private int placeCards(List<Feature> features, List<List<FormattedCharSequence>> descriptions, int descOffset, int startX, int startY, int rowW, int cardH) {
        int x = startX;
        int y = startY;
        int lastBottom = startY;
        for (int i = 0; i < features.size(); i++) {
            if (i > 0 && (i % COLUMNS) == 0) {
                // Each wrapped row restarts at the left of the centred row, so a short last row is
                // left-aligned rather than centred.
                x = (this.f_96543_ - rowW) / 2;
                y += cardH + this.layout.gap;
            }
            // The card's description is found at descOffset + i in the combined list.
            FeatureCard card = new FeatureCard(x, y, this.layout.cardW, cardH, features.get(i), descriptions.get(descOffset + i), this.layout);
            this.cards.add(card);
            this.m_142416_(card);
            lastBottom = y + cardH;
            x += this.layout.cardW + this.layout.gap;
        }
        return lastBottom;
    }

    /**
     * The drawn y is always baseY minus scroll. f_93623_, which hover picking and click tests
     * require, is set only for cards overlapping the band; f_93624_, which render checks before
     * drawing, is set for every card whenever the content can scroll.
     */
    private void syncCards() {
        for (FeatureCard card : this.cards) {
            card.m_253211_(card.baseY - this.scroll);
            boolean inView = card.m_252907_() + card.m_93694_() > this.cardsTop && card.m_252907_() < this.cardsBottom;
            card.f_93624_ = inView || this.maxScroll > 0;
            card.f_93623_ = inView;
        }
    }

    private int scrollTrackX() {
        // The track sits max(6, 8 * ui) pixels from the right edge; with the fallback layout that
        // is 6, so on a 640-wide screen it starts at x = 634.
        return this.f_96543_ - Math.max(6, Math.round(8f * this.layout.ui));
    }

    /**
     * Track width is max(3, 4 * ui), which is 3 with the fallback layout.
     */
    private int scrollTrackW() {
        return Math.max(3, Math.round(4f * this.layout.ui));
    }

    /**
     * Thumb length is proportional to the visible share, trackH squared over (trackH + maxScroll),
     * clamped to 12..trackH; for trackH 283 and maxScroll 217 that is 80089 / 500 = 160.
     */
    private int thumbH() {
        int trackH = Math.max(1, this.cardsBottom - this.cardsTop);
        if (this.contentH <= 0) return trackH;
        return Mth.m_14045_(trackH * trackH / (trackH + this.maxScroll), 12, trackH);
    }

    /**
     * Maps scroll linearly onto the track space the thumb does not cover; for trackH 283, thumb
     * 160, scroll 108 and maxScroll 217, y = cardsTop + 123 * 108 / 217 = cardsTop + 61.
     */
    private int thumbY() {
        int trackH = Math.max(1, this.cardsBottom - this.cardsTop);
        int th = this.thumbH();
        if (this.maxScroll <= 0) return this.cardsTop;
        return this.cardsTop + (trackH - th) * this.scroll / this.maxScroll;
    }

    /**
     * Returns false whenever there is nothing to scroll, so clicks there reach other widgets; the
     * hit area extends 2 pixels past each side of the track.
     */
    private boolean overScrollBar(double mouseX, double mouseY) {
        if (this.maxScroll <= 0) return false;
        int tx = this.scrollTrackX();
        int tw = this.scrollTrackW();
        return mouseX >= tx - 2 && mouseX < tx + tw + 2 && mouseY >= this.cardsTop && mouseY < this.cardsBottom;
    }

    /**
     * Inverse of thumbY: the pointer position, less the grab offset, becomes a fraction of the
     * thumb's travel and then a scroll value; for travel 123, offset 0 and pointer 61 below
     * cardsTop, t = 0.496, so scroll = round(0.496 * 217) = 108.
     */
    private void scrollToThumb(double mouseY) {
        int trackH = Math.max(1, this.cardsBottom - this.cardsTop);
        int th = this.thumbH();
        int travel = Math.max(1, trackH - th);
        float t = (float) ((mouseY - this.cardsTop - this.scrollDragOffset) / travel);
        this.scroll = Mth.m_14045_(Math.round(t * this.maxScroll), 0, this.maxScroll);
        this.syncCards();
    }

    /**
     * Draws a frame: background, title, clipped divider and cards, then the scrollbar and other
     * widgets unclipped on top.
     */
    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The scroll range is recomputed and clamped, and cards are synced before hover is picked,
        // so the hovered card matches the positions drawn this frame.
        this.maxScroll = Math.max(0, this.contentH - Math.max(1, this.cardsBottom - this.cardsTop));
        this.scroll = Mth.m_14045_(this.scroll, 0, this.maxScroll);
        this.syncCards();
        this.hoveredCard = this.pickHoveredCard(mouseX, mouseY);

        graphics.m_280509_(0, 0, this.f_96543_, this.f_96544_, 0xF008080C);

        // A white, opaque shader colour makes the title texture draw untinted.
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
        int titleX = (this.f_96543_ - this.layout.titleW) / 2;
        graphics.m_280411_(TITLE_TEX, titleX, this.layout.titleY, this.layout.titleW, this.layout.titleH, 0, 0, TITLE_TEX_W, TITLE_TEX_H, TITLE_TEX_W, TITLE_TEX_H);

        // The clipping rectangle starts hoverPad above the band so enlarged cards in the top row
        // are not cut off; Layout puts cardsY at least hoverPad below the title, so the clip never
        // reaches into the title.
        int scissorTop = Math.max(0, this.cardsTop - this.layout.hoverPad);
        graphics.m_280588_(0, scissorTop, this.f_96543_, this.cardsBottom);

        // The divider scrolls with the content and is drawn only when an operator section exists
        // and its 16-pixel span overlaps the band.
        if (this.adminDividerBaseY >= 0) {
            int divY = this.adminDividerBaseY - this.scroll;
            if (divY + 16 > this.cardsTop && divY < this.cardsBottom) {
                int lineY = divY + 7;
                int margin = this.layout.margin;
                graphics.m_280509_(margin, lineY, this.f_96543_ - margin, lineY + 1, 0xFF4A4A58);
                Component label = Component.m_237115_("screen.features.admin_only");
                int lw = this.f_96547_.m_92852_(label);
                int lx = (this.f_96543_ - lw) / 2;
                // The box behind the label uses the screen background colour, so the rule line
                // appears broken around the text.
                graphics.m_280509_(lx - 6, lineY - 5, lx + lw + 6, lineY + 7, 0xF008080C);
                graphics.m_280614_(this.f_96547_, label, lx, lineY - 3, 0xC96060, false);
            }
        }

        // Only cards with the draw flag are drawn; clipping trims whatever lies outside the band.
        for (FeatureCard card : this.cards) {
            if (card.f_93624_) {
                card.m_88315_(graphics, mouseX, mouseY, partialTick);
            }
        }
        // Clipping ends before the scrollbar and button, which lie outside the band and would
        // otherwise be cut.
        graphics.m_280618_();

        // The scrollbar appears only when content can scroll; the thumb lightens while hovered or
        // being dragged.
        if (this.maxScroll > 0) {
            int tx = this.scrollTrackX();
            int tw = this.scrollTrackW();
            graphics.m_280509_(tx, this.cardsTop, tx + tw, this.cardsBottom, SCROLL_TRACK);
            int ty = this.thumbY();
            int th = this.thumbH();
            boolean hover = this.overScrollBar(mouseX, mouseY);
            graphics.m_280509_(tx, ty, tx + tw, ty + th, hover || this.draggingScroll ? 0xFFC0C0C8 : SCROLL_THUMB);
        }

        // The non-card child widgets are drawn here after clipping ends; cards are skipped because
        // they were already drawn inside the clip.
        for (GuiEventListener child : this.m_6702_()) {
            if (!(child instanceof FeatureCard) && child instanceof AbstractWidget widget) {
                widget.m_88315_(graphics, mouseX, mouseY, partialTick);
            }
        }
    }

    /**
     * Returns null outside the band. Among active cards whose unscaled bounds contain the pointer,
     * the one with the nearest centre wins, so at most one card is hovered even though hovered
     * cards are drawn enlarged.
     */
    private FeatureCard pickHoveredCard(int mouseX, int mouseY) {
        if (mouseY < this.cardsTop || mouseY >= this.cardsBottom) return null;
        FeatureCard best = null;
        double bestDist = Double.MAX_VALUE;
        for (FeatureCard card : this.cards) {
            if (!card.f_93623_ || !card.containsBase(mouseX, mouseY)) continue;
            double dx = mouseX - card.cardCx();
            double dy = mouseY - card.cardCy();
            double dist = dx * dx + dy * dy;
            if (dist < bestDist) {
                bestDist = dist;
                best = card;
            }
        }
        return best;
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        if (this.maxScroll > 0 && mouseY >= this.cardsTop && mouseY < this.cardsBottom) {
            // Each wheel event moves 28 pixels whatever its magnitude; a positive delta lowers the
            // scroll and shows earlier cards.
            this.scroll = Mth.m_14045_(this.scroll - (int) Math.signum(delta) * 28, 0, this.maxScroll);
            this.syncCards();
            return true;
        }
        return super.m_6050_(mouseX, mouseY, delta);
    }

    /**
     * A left click on the scrollbar starts a drag and is consumed; other clicks go to the base
     * handling and so to the cards.
     */
    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == 0 && this.overScrollBar(mouseX, mouseY)) {
            int ty = this.thumbY();
            int th = this.thumbH();
            // Pressing on the thumb keeps the grab offset, so the thumb stays put under the
            // pointer.
            if (mouseY >= ty && mouseY < ty + th) {
                this.draggingScroll = true;
                this.scrollDragOffset = (int) mouseY - ty;
            } else {
                // Pressing on the track elsewhere centres the thumb on the pointer and jumps there
                // immediately.
                this.scrollDragOffset = th / 2;
                this.draggingScroll = true;
                this.scrollToThumb(mouseY);
            }
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    /**
     * Dragging moves the scroll only while a press on the scrollbar is active.
     */
    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (this.draggingScroll && button == 0 && this.maxScroll > 0) {
            this.scrollToThumb(mouseY);
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    /**
     * Releasing the left button ends a drag wherever the pointer is, and the release still reaches
     * the base handling.
     */
    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        if (button == 0) {
            this.draggingScroll = false;
        }
        return super.m_6348_(mouseX, mouseY, button);
    }

    /**
     * Switches back to the parent screen when a client is present; the bottom button calls this.
     */
    @Override
    public void m_7379_() {
        if (this.f_96541_ != null) {
            this.f_96541_.m_91152_(this.parent);
        }
    }

    @Override
    public boolean m_7043_() {
        return true;
    }

    /**
     * Immutable set of sizes derived once per setup call from the screen size and GUI scale.
     */
    private static final class Layout {
        final float ui;
        final int margin;
        final int gap;
        final int cardW;
        final int pad;
        final int icon;
        final int titleW;
        final int titleH;
        final int titleY;
        final int cardsY;
        final int headerH;
        final int lineH;
        final int toggleW;
        final int toggleH;
        final int settingsH;
        final int minCardH;
        final int hoverPad;
        final int bottomPad;
        final int bottomReserve;
        final int btnW;
        final int btnH;

        private Layout(float ui,
                       int margin, int gap, int cardW, int pad, int icon, int titleW, int titleH, int titleY,
                       int cardsY, int headerH, int lineH, int toggleW, int toggleH, int settingsH,
                       int minCardH, int hoverPad, int bottomPad, int bottomReserve, int btnW, int btnH) {
            this.ui = ui;
            this.margin = margin;
            this.gap = gap;
            this.cardW = cardW;
            this.pad = pad;
            this.icon = icon;
            this.titleW = titleW;
            this.titleH = titleH;
            this.titleY = titleY;
            this.cardsY = cardsY;
            this.headerH = headerH;
            this.lineH = lineH;
            this.toggleW = toggleW;
            this.toggleH = toggleH;
            this.settingsH = settingsH;
            this.minCardH = minCardH;
            this.hoverPad = hoverPad;
            this.bottomPad = bottomPad;
            this.bottomReserve = bottomReserve;
            this.btnW = btnW;
            this.btnH = btnH;
        }

        /**
         * Used only before the first setup call, at a 640 by 360 size and the reference scale.
         */
        static Layout fallback() {
            return compute(REF_WIDTH, 360, REF_GUI_SCALE);
        }

        /**
         * Every size derives from screen width and the GUI scale bias, mostly through ui. With the
         * fallback input, margin 22, gap 10, usable 596, cardW 192, ui about 0.685, pad 5, icon
         * 18, title 178 by 36, cardsY 50, headerH 27, lineH 8, toggle 22 by 12, settingsH 12,
         * minCardH 48, button 64 by 14 and bottomReserve 27.
         */
        static Layout compute(int screenW, int screenH, double guiScale) {
            // Scale margins and gaps relative to the reference GUI scale; higher
            // GUI scales give smaller margins and gaps.
            float scaleBias = Mth.m_14036_((float) (REF_GUI_SCALE / Math.max(1.0, guiScale)), 0.75f, 1.25f);

            // The margin is 3.5 percent of the width and the gap 1.5 percent, both scaled by the
            // bias and bounded below by 8 and 4.
            int margin = Math.max(8, Math.round(screenW * 0.035f * scaleBias));
            int gap = Math.max(4, Math.round(screenW * 0.015f * scaleBias));
            int usable = Math.max(120, screenW - margin * 2);
            // Three cards and two gaps fill the usable width; cards are never narrower than 90
            // pixels, which can push rows past the usable width on narrow screens.
            int cardW = Math.max(90, (usable - gap * 2) / 3);
            // cardW / 230 is clamped to 0.48..1.05 and then scaled by 0.82, so ui always lies
            // between 0.3936 and 0.861.
            float ui = Mth.m_14036_(cardW / 230f, 0.48f, 1.05f) * 0.82f;

            int pad = Math.max(5, Math.round(8f * ui));
            int icon = Math.max(14, Math.round(26f * ui));
            int titleW = Math.max(120, Math.min(usable - 8, Math.round(260f * ui)));
            // Keeps the texture's aspect ratio of 1024 to 208, with a minimum height of 24; a
            // width of 178 gives 36.
            int titleH = Math.max(24, Math.round(titleW * TITLE_TEX_H / (float) TITLE_TEX_W));
            int titleY = Math.max(4, Math.round(6f * ui));
            int hoverPad = Math.max(10, Math.round(14f * ui));
            // The gap below the title is at least hoverPad, which render's clip relies on.
            int cardsY = titleY + titleH + Math.max(hoverPad, Math.round(10f * ui));

            int headerH = pad + icon + Math.max(3, Math.round(6f * ui));
            int lineH = Math.max(8, Math.round(10f * ui));
            int maxToggle = Math.min(36, cardW / 4);
            // Since cardW is at least 90, maxToggle is at least 22, so the clamp range is never
            // empty; & ~1 rounds down to an even width, for example 23 to 22.
            int toggleW = Mth.m_14045_(Math.round(34f * ui), 22, maxToggle) & ~1;
            int toggleH = Math.max(12, Math.round(14f * ui)) & ~1;
            int settingsH = Math.max(12, Math.round(15f * ui));
            // The minimum card height fits the header, two description lines and the bottom pad.
            int minCardH = headerH + lineH * 2 + pad;

            int bottomPad = Math.max(5, Math.round(6f * ui));
            int btnH = Math.max(14, Math.round(17f * ui));
            int btnW = Math.max(64, Math.round(88f * ui));
            // Reserves the button height, a pad above and below it, and a few extra pixels.
            int bottomReserve = btnH + bottomPad * 2 + Math.max(3, Math.round(4f * ui));

            return new Layout(ui, margin, gap, cardW, pad, icon, titleW, titleH, titleY, cardsY,
                    headerH, lineH, toggleW, toggleH, settingsH, minCardH, hoverPad, bottomPad, bottomReserve, btnW, btnH);
        }
    }

    /**
     * Flat dark button with a gradient border whose click runs a stored callback.
     */
    private class DarkButton extends AbstractWidget {
        private static final int ACCENT = 0xFF9A9AA8;

        private final Runnable action;

        private DarkButton(int x, int y, int w, int h, Component message, Runnable action) {
            super(x, y, w, h, message);
            this.action = action;
        }

        @Override
        protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            boolean hover = this.m_198029_();
            graphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, hover ? 0xFF2A2A32 : 0xFF1A1A22);
            drawGradientBorder(graphics, this.m_252754_(), this.m_252907_(), this.f_93618_, this.f_93619_, ACCENT, 0xFF0A0A0E);
            // The label is centred horizontally, and vertically by offsetting (height - 8) / 2 for
            // an 8-pixel text line.
            graphics.m_280653_(FeaturesScreen.this.f_96547_, this.m_6035_(), this.m_252754_() + this.f_93618_ / 2, this.m_252907_() + (this.f_93619_ - 8) / 2, hover ? 0xF0F0F0 : 0xC0C0C8);
        }

        /**
         * Runs the stored callback; for the button made in setup, that returns to the parent
         * screen.
         */
        @Override
        public void m_5716_(double mouseX, double mouseY) {
            this.action.run();
        }

        @Override
        protected void m_168797_(NarrationElementOutput output) {
            this.m_168802_(output);
        }
    }

    /**
     * One feature tile at a fixed base position that animates hover lift, sway and toggle state
     * each frame and maps pointer positions back through its hover scale for hit tests.
     */
    private class FeatureCard extends AbstractWidget {
        /**
         * Hover enlarges the card by up to 8 percent; the speeds are exponential rates applied per
         * frame delta, and SWAY_DEG bounds the sway angle.
         */
        private static final float HOVER_SCALE = 0.08f;
        private static final float HOVER_SPEED_IN = 3.2f;
        private static final float HOVER_SPEED_OUT = 2.1f;
        private static final float TOGGLE_SPEED = 5.2f;
        private static final float SWAY_DEG = 0.7f;

        private final Feature feature;
        private final List<FormattedCharSequence> descriptionLines;
        private final Layout L;
        /**
         * Unscrolled y from placement; syncCards derives the drawn y from it.
         */
        private final int baseY;
        private final float swayPhase;
        private float hoverAnim;
        private float toggleAnim;

        private FeatureCard(int x, int y, int w, int h, Feature feature, List<FormattedCharSequence> descriptionLines, Layout layout) {
            super(x, y, w, h, feature.getTitle());
            this.feature = feature;
            this.descriptionLines = descriptionLines;
            this.L = layout;
            this.baseY = y;
            // A per-card phase derived from the id's hash, so cards sway out of step yet the same
            // way every time; Java's % keeps the sign, so the value lies strictly between
            // -6.2831855 and 6.2831855.
            this.swayPhase = (feature.getId().hashCode() * 0.6180339f) % 6.2831855f;
            // Starts at the current state, so the toggle does not animate when the screen opens.
            this.toggleAnim = feature.isEnabled() ? 1f : 0f;
        }

        /**
         * Smoothstep 3t^2 - 2t^3 of the clamped animation value; 0.5 maps to 0.5.
         */
        private float toggleEase() {
            float t = Mth.m_14036_(this.toggleAnim, 0f, 1f);
            return t * t * (3f - 2f * t);
        }

        @Override
        public void m_93692_(boolean focused) {
            // Cards never take focus, so no focus border is drawn around the whole card.
            super.m_93692_(false);
        }

        private int toggleX() {
            return this.m_252754_() + this.f_93618_ - this.L.pad - this.L.toggleW;
        }

        private int toggleY() {
            // The toggle sits at the top right inside the pad, vertically centred on the icon;
            // with the fallback layout the offset is (18 - 12) / 2 = 3.
            return this.m_252907_() + this.L.pad + Math.max(0, (this.L.icon - this.L.toggleH) / 2);
        }

        private int settingsX() {
            return this.m_252754_() + this.L.pad;
        }

        /**
         * The settings strip fills the card width inside the padding at the bottom.
         */
        private int settingsY() {
            return this.m_252907_() + this.f_93619_ - this.L.settingsH - this.L.pad;
        }

        private int settingsW() {
            return this.f_93618_ - this.L.pad * 2;
        }

        /**
         * Smootherstep 6t^5 - 15t^4 + 10t^3, flat at both ends so hover growth starts and settles
         * gently; 0.5 maps to 0.5.
         */
        private float hoverEase() {
            float t = Mth.m_14036_(this.hoverAnim, 0f, 1f);
            return t * t * t * (t * (t * 6f - 15f) + 10f);
        }

        private float currentScale() {
            return 1f + this.hoverEase() * HOVER_SCALE;
        }

        private float cardCx() {
            return this.m_252754_() + this.f_93618_ * 0.5f;
        }

        private float cardCy() {
            return this.m_252907_() + this.f_93619_ * 0.5f;
        }

        private boolean containsBase(double mouseX, double mouseY) {
            return mouseX >= this.m_252754_() && mouseX < this.m_252754_() + this.f_93618_
                    && mouseY >= this.m_252907_() && mouseY < this.m_252907_() + this.f_93619_;
        }

        /**
         * Undoes the hover scale around the card centre so hit tests line up with the enlarged
         * drawing; with scale 1.08, centre 100 and pointer 154, the local x is 100 + 54 / 1.08 =
         * 150; sway and bob are not undone.
         */
        private double localX(double mouseX) {
            float s = this.currentScale();
            float cx = this.cardCx();
            return cx + (mouseX - cx) / s;
        }

        private double localY(double mouseY) {
            float s = this.currentScale();
            float cy = this.cardCy();
            return cy + (mouseY - cy) / s;
        }

        /**
         * Outside the band this is false; inside it, true when the screen picked this card or the
         * pointer lies within the unscaled bounds.
         */
        @Override
        public boolean m_5953_(double mouseX, double mouseY) {
            if (mouseY < FeaturesScreen.this.cardsTop || mouseY >= FeaturesScreen.this.cardsBottom) return false;
            // The screen picks the hovered card; the card's own bounds are a fallback.
            return FeaturesScreen.this.hoveredCard == this || this.containsBase(mouseX, mouseY);
        }

        /**
         * Requires both flags set by syncCards and a point inside the band and the unscaled
         * bounds.
         */
        @Override
        protected boolean m_93680_(double mouseX, double mouseY) {
            if (mouseY < FeaturesScreen.this.cardsTop || mouseY >= FeaturesScreen.this.cardsBottom) return false;
            return this.f_93623_ && this.f_93624_ && this.containsBase(mouseX, mouseY);
        }

        /**
         * Advances the animations, then draws the whole card under a pushed pose that applies
         * lift, sway and scale around the centre.
         */
        @Override
        protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
            boolean wantHover = FeaturesScreen.this.hoveredCard == this;
            float target = wantHover ? 1f : 0f;
            // Uses the client's per-frame value, at least 0.001, or 0.05 when there is no client.
            float dt = FeaturesScreen.this.f_96541_ != null ? Math.max(0.001f, FeaturesScreen.this.f_96541_.m_91297_()) : 0.05f;
            // Hover grows faster (3.2) than it shrinks (2.1).
            float speed = target > this.hoverAnim ? HOVER_SPEED_IN : HOVER_SPEED_OUT;
            // An exponential approach gives the same motion at any frame rate; at speed 3.2 and dt
            // 0.5, k = 1 - e^-1.6, about 0.80 of the remaining distance.
            float k = 1f - (float) Math.exp(-speed * dt);
            this.hoverAnim = Mth.m_14179_(k, this.hoverAnim, target);
            // Follows isEnabled each frame, so changes made elsewhere also animate.
            float toggleTarget = this.feature.isEnabled() ? 1f : 0f;
            float tk = 1f - (float) Math.exp(-TOGGLE_SPEED * dt);
            this.toggleAnim = Mth.m_14179_(tk, this.toggleAnim, toggleTarget);

            float ease = this.hoverEase();
            float scale = 1f + ease * HOVER_SCALE;
            float cx = this.cardCx();
            float cy = this.cardCy();

            float t = Util.m_137550_() * 0.001f;
            float p = this.swayPhase;
            // Four sines at unrelated rates with weights adding to 1.0 keep the sway within plus
            // or minus SWAY_DEG, scaled by ease, so a card at rest does not move.
            float sway = (Mth.m_14031_(t * 1.6f + p) * 0.38f
                    + Mth.m_14031_(t * 2.7f + p * 1.7f) * 0.28f
                    + Mth.m_14031_(t * 4.3f + p * 0.6f) * 0.18f
                    + Mth.m_14031_(t * 0.9f + p * 2.3f) * 0.16f) * SWAY_DEG * ease;
            // bobX stays within plus or minus 0.85 pixels and bobY within 0.65, both zero at rest.
            float bobX = (Mth.m_14031_(t * 2.05f + p * 1.4f) * 0.55f
                    + Mth.m_14031_(t * 3.4f + p) * 0.30f) * ease;
            float bobY = (Mth.m_14031_(t * 1.35f + p * 0.8f) * 0.40f
                    + Mth.m_14031_(t * 2.9f + p * 1.9f) * 0.25f) * ease;

            PoseStack pose = graphics.m_280168_();
            pose.m_85836_();
            // The pose moves to the centre plus bob and lifts by up to 8 in z, then rotates and
            // scales, then moves back, so rotation and scale pivot on the card centre.
            pose.m_252880_(cx + bobX, cy + bobY, ease * 8f);
            pose.m_252781_(Axis.f_252403_.m_252977_(sway));
            pose.m_85841_(scale, scale, 1f);
            pose.m_252880_(-cx, -cy, 0f);

            int baseAccent = this.feature.getAccentColor();
            // pulse swings between 0 and 1, so glow ranges from 0 up to ease * 0.34.
            float pulse = 0.5f + 0.5f * Mth.m_14031_(Util.m_137550_() * 0.0028f);
            float glow = ease * (0.16f + 0.18f * pulse);
            int topAccent = brighten(baseAccent, glow);
            // The bottom border colour blends from near-black toward a lightly brightened accent
            // as hover grows.
            int bottomAccent = lerpColor(0xFF0A0A0E, brighten(baseAccent, glow * 0.30f), ease * (0.40f + 0.20f * pulse));

            graphics.m_280509_(this.m_252754_(), this.m_252907_(), this.m_252754_() + this.f_93618_, this.m_252907_() + this.f_93619_, CARD_FILL);
            // The shimmer strength is ease * (0.20..0.55), so a card at rest gets a plain gradient
            // border.
            drawGradientBorder(graphics, this.m_252754_(), this.m_252907_(), this.f_93618_, this.f_93619_,
                    topAccent, bottomAccent, ease * (0.20f + 0.35f * pulse));

            ResourceLocation icon = this.feature.getIcon();
            RenderSystem.setShader(GameRenderer::m_172817_);
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            // The whole 32 by 32 icon texture is scaled to the layout's icon size.
            graphics.m_280411_(icon, this.m_252754_() + this.L.pad, this.m_252907_() + this.L.pad, this.L.icon, this.L.icon, 0, 0, 32, 32, 32, 32);

            int titleX = this.m_252754_() + this.L.pad + this.L.icon + Math.max(4, this.L.pad / 2);
            int titleY = this.m_252907_() + this.L.pad + Math.max(0, (this.L.icon - 8) / 2);
            // The title begins after the icon and is truncated to end 4 pixels before the toggle,
            // but never gets less than 8 pixels of width.
            int titleMaxW = Math.max(8, this.toggleX() - titleX - 4);
            graphics.m_280056_(FeaturesScreen.this.f_96547_, FeaturesScreen.this.truncateToWidth(this.feature.getTitle().getString(), titleMaxW), titleX, titleY, 0xF0F0F0, false);

            int dy = this.m_252907_() + this.L.headerH;
            // Description lines stop 2 pixels above the settings strip, or at the bottom pad, and
            // lines that would cross that limit are not drawn.
            int maxY = this.feature.hasSettings() ? this.settingsY() - 2 : this.m_252907_() + this.f_93619_ - this.L.pad;
            for (FormattedCharSequence line : this.descriptionLines) {
                if (dy + this.L.lineH > maxY) break;
                graphics.m_280649_(FeaturesScreen.this.f_96547_, line, this.m_252754_() + this.L.pad, dy, 0x9A9AA8, false);
                dy += this.L.lineH;
            }

            // Features the player cannot configure get a greyed toggle and settings label.
            boolean editable = this.feature.canPlayerConfigure();
            this.drawToggle(graphics, this.toggleX(), this.toggleY(), editable);

            // The strip's hover test uses the unscaled local position so it matches the enlarged
            // drawing.
            double lmx = this.localX(mouseX);
            double lmy = this.localY(mouseY);
            if (this.feature.hasSettings()) {
                int sx = this.settingsX();
                int sy = this.settingsY();
                int sw = this.settingsW();
                boolean hover = editable && lmx >= sx && lmx < sx + sw && lmy >= sy && lmy < sy + this.L.settingsH;
                graphics.m_280509_(sx, sy, sx + sw, sy + this.L.settingsH, hover ? 0xFF2A3A38 : 0xFF1E1E26);
                graphics.m_280653_(FeaturesScreen.this.f_96547_, Component.m_237115_("screen.features.feature_settings"), sx + sw / 2,
                        sy + Math.max(2, (this.L.settingsH - 8) / 2), editable ? (hover ? 0xF0F0F0 : 0xB0B0BC) : 0x606068);
            }

            // Pops the pose pushed above; no path returns between push and pop.
            pose.m_85849_();
        }

        private void drawToggle(GuiGraphics graphics, int tx, int ty, boolean editable) {
            int tw = this.L.toggleW;
            int th = this.L.toggleH;
            int pad = 2;
            // The knob is a square inset 2 pixels; with the fallback toggle of 22 by 12, knob = 8
            // and travel = 10, so at ease 0.5 the knob sits 2 + 5 = 7 pixels from the left.
            int knob = th - pad * 2;
            int travel = tw - pad * 2 - knob;
            float te = this.toggleEase();
            int knobX = tx + pad + Math.round(travel * te);
            int knobY = ty + pad;
            // The track colour switches halfway through the animation rather than at the click.
            boolean on = te > 0.5f;
            int track = !editable ? 0xFF2A2A30 : (on ? 0xFF2F6F4E : 0xFF3A3A44);
            graphics.m_280509_(tx, ty, tx + tw, ty + th, track);
            // A dark line along the top and a light one along the bottom give the track an inset
            // look.
            graphics.m_280509_(tx + 1, ty + 1, tx + tw - 1, ty + 2, 0x22000000);
            graphics.m_280509_(tx + 1, ty + th - 2, tx + tw - 1, ty + th - 1, 0x33FFFFFF);
            graphics.m_280509_(knobX, knobY, knobX + knob, knobY + knob, editable ? 0xFFE8E8F0 : 0xFF808088);
            graphics.m_280509_(knobX + 1, knobY + 1, knobX + knob - 1, knobY + 2, 0x33FFFFFF);
        }

        /**
         * Clicks outside the band are ignored. The settings strip is tested before the toggle,
         * both in unscaled local coordinates, and non-configurable features ignore both.
         */
        @Override
        public void m_5716_(double mouseX, double mouseY) {
            this.m_93692_(false);
            if (mouseY < FeaturesScreen.this.cardsTop || mouseY >= FeaturesScreen.this.cardsBottom) return;
            double lmx = this.localX(mouseX);
            double lmy = this.localY(mouseY);
            if (this.feature.hasSettings()) {
                int sx = this.settingsX();
                int sy = this.settingsY();
                int sw = this.settingsW();
                if (lmx >= sx && lmx < sx + sw && lmy >= sy && lmy < sy + this.L.settingsH) {
                    if (!this.feature.canPlayerConfigure()) return;
                    if (FeaturesScreen.this.f_96541_ != null) {
                        // The settings screen gets this screen as its parent.
                        FeaturesScreen.this.f_96541_.m_91152_(FeatureSettingsScreens.open(this.feature, FeaturesScreen.this));
                    }
                    return;
                }
            }
            int tx = this.toggleX();
            int ty = this.toggleY();
            if (lmx >= tx && lmx < tx + this.L.toggleW && lmy >= ty && lmy < ty + this.L.toggleH) {
                if (!this.feature.canPlayerConfigure()) return;
                boolean next = !this.feature.isEnabled();
                // The new state is stored first and then passed to onToggle; the knob animates
                // toward it over the next frames.
                this.feature.setEnabled(next);
                this.feature.onToggle(next);
            }
        }

        @Override
        protected void m_168797_(NarrationElementOutput output) {
            this.m_168802_(output);
        }
    }

    /**
     * The same border with no shimmer.
     */
    static void drawGradientBorder(GuiGraphics graphics, int x, int y, int w, int h, int topRgb, int bottomRgb) {
        drawGradientBorder(graphics, x, y, w, h, topRgb, bottomRgb, 0f);
    }

    /**
     * Draws one-pixel sides graded from the top colour to the bottom colour, then the top and
     * bottom edges; every colour is forced opaque.
     */
    static void drawGradientBorder(GuiGraphics graphics, int x, int y, int w, int h, int topRgb, int bottomRgb, float shimmer) {
        shimmer = Mth.m_14036_(shimmer, 0f, 1f);
        // The shimmer band sweeps down the sides, repeating every 1600 units of the clock.
        float travel = shimmer > 0.001f ? (Util.m_137550_() % 1600L) / 1600f : 0f;
        for (int i = 0; i < h; i++) {
            // t = i / (h - 1), so the first row gets exactly the top colour and the last row the
            // bottom colour; a height of 1 uses the top colour.
            float t = h <= 1 ? 0f : (float) i / (h - 1);
            int color = lerpColor(topRgb, bottomRgb, t);
            if (shimmer > 0.001f) {
                // The band fades to nothing 1 / 3.2 (about 0.31) of the height from its centre; at
                // t = 0.4 and travel 0.5 it is (1 - 0.32) squared, about 0.46, times the shimmer.
                float band = 1f - Mth.m_14036_(Math.abs(t - travel) * 3.2f, 0f, 1f);
                band = band * band * shimmer;
                color = lerpColor(color, brighten(color, 0.55f), band);
            }
            // lerpColor and brighten drop alpha, so it is set to opaque here.
            color |= 0xFF000000;
            graphics.m_280509_(x, y + i, x + 1, y + i + 1, color);
            graphics.m_280509_(x + w - 1, y + i, x + w, y + i + 1, color);
        }
        int top = topRgb | 0xFF000000;
        int bot = bottomRgb | 0xFF000000;
        // With shimmer, the top edge pulses brighter and the bottom edge leans toward a brightened
        // top colour.
        if (shimmer > 0.001f) {
            float pulse = 0.5f + 0.5f * Mth.m_14031_(Util.m_137550_() * 0.005f);
            float edge = 0.35f + 0.65f * pulse;
            top = lerpColor(topRgb, brighten(topRgb, 0.50f), shimmer * edge) | 0xFF000000;
            bot = lerpColor(bottomRgb, brighten(topRgb, 0.15f), shimmer * 0.45f) | 0xFF000000;
        }
        graphics.m_280509_(x, y, x + w, y + 1, top);
        graphics.m_280509_(x, y + h - 1, x + w, y + h, bot);
    }

    /**
     * Text that fits is returned unchanged. Otherwise characters are dropped from the end until
     * the prefix plus "..." fits, measuring each candidate prefix in turn.
     */
    private String truncateToWidth(String text, int maxWidth) {
        if (this.f_96547_.m_92895_(text) <= maxWidth) return text;
        String ellipsis = "...";
        int ellipsisW = this.f_96547_.m_92895_(ellipsis);
        // When even the ellipsis does not fit, only the ellipsis is returned.
        if (maxWidth <= ellipsisW) return ellipsis;
        int end = text.length();
        while (end > 0 && this.f_96547_.m_92895_(text.substring(0, end)) + ellipsisW > maxWidth) end--;
        return text.substring(0, Math.max(0, end)) + ellipsis;
    }

    /**
     * Blends each channel linearly with t clamped to 0..1 and returns only RGB, with zero alpha
     * bits; halfway from 0x000000 to 0xFFFFFF gives 0x7F7F7F because the casts truncate.
     */
    private static int lerpColor(int a, int b, float t) {
        t = Mth.m_14036_(t, 0f, 1f);
        int ar = (a >> 16) & 0xFF, ag = (a >> 8) & 0xFF, ab = a & 0xFF;
        int br = (b >> 16) & 0xFF, bg = (b >> 8) & 0xFF, bb = b & 0xFF;
        int r = (int) Mth.m_14179_(t, ar, br), g = (int) Mth.m_14179_(t, ag, bg), bl = (int) Mth.m_14179_(t, ab, bb);
        return (r << 16) | (g << 8) | bl;
    }

    /**
     * Moves each channel toward 255 by the given fraction and returns RGB without alpha; channel
     * 64 at 0.5 becomes 64 + 191 * 0.5 = 159.5, truncated to 159.
     */
    private static int brighten(int rgb, float amount) {
        amount = Mth.m_14036_(amount, 0f, 1f);
        int r = Math.min(255, (int) (((rgb >> 16) & 0xFF) + (255 - ((rgb >> 16) & 0xFF)) * amount));
        int g = Math.min(255, (int) (((rgb >> 8) & 0xFF) + (255 - ((rgb >> 8) & 0xFF)) * amount));
        int b = Math.min(255, (int) ((rgb & 0xFF) + (255 - (rgb & 0xFF)) * amount));
        return (r << 16) | (g << 8) | b;
    }
}
