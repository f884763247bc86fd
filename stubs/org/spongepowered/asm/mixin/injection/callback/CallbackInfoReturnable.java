// Stand-in for Mixin's CallbackInfoReturnable; not the real class. Setting a return value cancels the method.
package org.spongepowered.asm.mixin.injection.callback;

public class CallbackInfoReturnable<R> extends CallbackInfo {
    private R returnValue;

    public CallbackInfoReturnable(String name, boolean cancellable) {
        super(name, cancellable);
    }

    public void setReturnValue(R returnValue) {
        cancel();
        this.returnValue = returnValue;
    }

    public float getReturnValueF() {
        // Null throws; Mixin returns 0.
        return (Float) returnValue;
    }
}
