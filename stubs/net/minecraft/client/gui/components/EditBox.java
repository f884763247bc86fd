// Stand-in for Minecraft 1.20.1's EditBox (SRG names as the mod calls them); not the real class.
package net.minecraft.client.gui.components;

import java.util.Objects;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.narration.NarratedElementType;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/**
 * A one-line text field. While focused and editable it takes typed characters and backspace,
 * delete, left, right, home and end; every change of the value goes to the responder. There is
 * no selection and no clipboard.
 */
public class EditBox extends AbstractWidget {
    private static final int KEY_BACKSPACE = 259;
    private static final int KEY_DELETE = 261;
    private static final int KEY_RIGHT = 262;
    private static final int KEY_LEFT = 263;
    private static final int KEY_HOME = 268;
    private static final int KEY_END = 269;
    // The frame takes 4 pixels on each side of the text.
    private static final int BORDER = 4;

    private final Font font;
    private String value = "";
    private int maxLength = 32;
    private boolean isEditable = true;
    private int displayPos;
    private int cursorPos;
    private int textColor = 0xE0E0E0;
    private int textColorUneditable = 0x707070;
    private Component hint;
    private Consumer<String> responder;
    private Predicate<String> filter = Objects::nonNull;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
        this.font = font;
    }

    public void m_94151_(Consumer<String> responder) { // setResponder
        this.responder = responder;
    }

    public void m_94153_(Predicate<String> filter) { // setFilter
        this.filter = filter;
    }

    public void m_94186_(boolean editable) { // setEditable
        this.isEditable = editable;
    }

    public void m_94202_(int color) { // setTextColor
        this.textColor = color;
    }

    public void m_94205_(int color) { // setTextColorUneditable
        this.textColorUneditable = color;
    }

    public void m_257771_(Component hint) { // setHint
        this.hint = hint;
    }

    public String m_94155_() { // getValue
        return value;
    }

    // setValue: refused when the filter rejects it; cut to the max length; the cursor goes to the end.
    public void m_94144_(String text) {
        if (!filter.test(text)) {
            return;
        }
        value = text.length() > maxLength ? text.substring(0, maxLength) : text;
        moveCursorTo(value.length());
        onValueChange();
    }

    // setMaxLength: a longer value is cut.
    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        if (value.length() > maxLength) {
            value = value.substring(0, maxLength);
            moveCursorTo(Math.min(cursorPos, value.length()));
            onValueChange();
        }
    }

    private void onValueChange() {
        if (responder != null) {
            responder.accept(value);
        }
    }

    private boolean canConsumeInput() {
        return f_93624_ && m_93696_() && isEditable;
    }

    /** Inserts at the cursor what fits under the max length, if the filter accepts the result. */
    private void insertText(String text) {
        StringBuilder allowed = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (isAllowedChatCharacter(c)) {
                allowed.append(c);
            }
        }
        int room = maxLength - value.length();
        String s = allowed.length() > room ? allowed.substring(0, Math.max(0, room)) : allowed.toString();
        String next = new StringBuilder(value).insert(cursorPos, s).toString();
        if (filter.test(next)) {
            value = next;
            moveCursorTo(cursorPos + s.length());
            onValueChange();
        }
    }

    /** Deletes count characters after the cursor, or before it when count is negative. */
    private void deleteChars(int count) {
        int other = Math.max(0, Math.min(value.length(), cursorPos + count));
        int from = Math.min(other, cursorPos);
        int to = Math.max(other, cursorPos);
        if (from == to) {
            return;
        }
        String next = new StringBuilder(value).delete(from, to).toString();
        if (filter.test(next)) {
            value = next;
            moveCursorTo(from);
            onValueChange();
        }
    }

    /** Places the cursor and scrolls the shown part of the text so the cursor stays in view. */
    private void moveCursorTo(int pos) {
        cursorPos = Math.max(0, Math.min(value.length(), pos));
        displayPos = Math.min(displayPos, cursorPos);
        while (font.m_92895_(value.substring(displayPos, cursorPos)) > innerWidth()) {
            displayPos++;
        }
    }

    private int innerWidth() {
        return f_93618_ - BORDER * 2;
    }

    private static boolean isAllowedChatCharacter(char c) {
        return c != '\u00a7' && c >= ' ' && c != 127;
    }

    @Override
    public boolean m_5534_(char codePoint, int modifiers) { // charTyped
        if (!canConsumeInput() || !isAllowedChatCharacter(codePoint)) {
            return false;
        }
        insertText(Character.toString(codePoint));
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) { // keyPressed
        if (!canConsumeInput()) {
            return false;
        }
        // Modifiers are ignored here; the game moves or deletes whole words with Ctrl and extends
        // a selection with Shift.
        switch (keyCode) {
            case KEY_BACKSPACE -> deleteChars(-1);
            case KEY_DELETE -> deleteChars(1);
            case KEY_RIGHT -> moveCursorTo(cursorPos + 1);
            case KEY_LEFT -> moveCursorTo(cursorPos - 1);
            case KEY_HOME -> moveCursorTo(0);
            case KEY_END -> moveCursorTo(value.length());
            default -> {
                return false;
            }
        }
        return true;
    }

    // onClick: the cursor goes to the clicked character.
    @Override
    public void m_5716_(double mouseX, double mouseY) {
        int offset = (int) Math.floor(mouseX) - m_252754_() - BORDER;
        String shown = font.m_92834_(value.substring(displayPos), innerWidth());
        moveCursorTo(displayPos + font.m_92834_(shown, offset).length());
    }

    // renderWidget: the shown part of the value, or the hint while empty and not focused.
    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Only the text is drawn here; the game also draws the frame when bordered, the blinking
        // cursor and any suggestion.
        int textX = m_252754_() + BORDER;
        int textY = m_252907_() + (f_93619_ - 8) / 2;
        if (value.isEmpty() && hint != null && !m_93696_()) {
            graphics.m_280614_(font, hint, textX, textY, textColor, true);
            return;
        }
        String shown = font.m_92834_(value.substring(displayPos), innerWidth());
        if (!shown.isEmpty()) {
            graphics.m_280056_(font, shown, textX, textY, isEditable ? textColor : textColorUneditable, true);
        }
    }

    @Override
    protected void m_168797_(NarrationElementOutput output) { // updateWidgetNarration
        output.add(NarratedElementType.TITLE, Component.m_237110_("narration.edit_box", value));
    }
}
