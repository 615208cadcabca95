/*
 * Stand-in for the AWS Lambda invoker's annotation, which no registry serves. It marks a method of an
 * interface that LambdaInvokerFactory turns into a call of the Lambda function of that name.
 */
package com.amazonaws.mobileconnectors.lambdainvoker;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface LambdaFunction {
    /** The function's name; empty means the method's own name. */
    String functionName() default "";
}
