// Stand-in for Mixin's @At; not the real annotation. Mixin is not run here.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface At {
    String value();

    String target() default "";

    Shift shift() default Shift.NONE;

    int opcode() default -1;

    enum Shift {
        NONE,
        /**
         * No BEFORE or BY here.
         */
        AFTER
    }
}
