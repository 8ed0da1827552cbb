/*
 * Runtime-retained method marker whose calls the around-advice aspect times and logs.
 */
package io.github.selnelor.common.log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 输出入参和出参
 */
@Inherited
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface AroundLog {

    /**
     * Log key; when empty, the method name is used.
     */
    String value() default "";

}
