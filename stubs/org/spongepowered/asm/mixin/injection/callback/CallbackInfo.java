// Stand-in for Mixin's CallbackInfo; not the real class.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfo {
    private final String name;
    private final boolean cancellable;
    private boolean cancelled;

    public CallbackInfo(String name, boolean cancellable) {
        this.name = name;
        this.cancellable = cancellable;
    }

    // Only an injection declared cancellable may cancel.
    public void cancel() {
        if (!cancellable) {
            // Mixin throws CancellationException instead.
            throw new IllegalStateException("The injection " + name + " is not cancellable");
        }
        cancelled = true;
    }
}
