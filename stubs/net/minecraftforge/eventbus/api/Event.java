// Stand-in for Forge's eventbus Event (base of every event); not the real class.
package net.minecraftforge.eventbus.api;

public class Event {
    private boolean canceled;
    private Result result = Result.DEFAULT;

    public Event() {
    }

    public boolean isCanceled() {
        return canceled;
    }

    // Any event may be cancelled here; the stand-in has no @Cancelable check.
    public void setCanceled(boolean cancel) {
        this.canceled = cancel;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result value) {
        this.result = value;
    }

    /**
     * Forge also has ALLOW; this stub has only DENY and DEFAULT.
     */
    public enum Result {
        DENY,
        DEFAULT
    }
}
