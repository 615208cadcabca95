/*
 * Stand-in for the AWS Lambda invoker's exception, which no registry serves: a call of a Lambda
 * function failed or could not be made.
 */
package com.amazonaws.mobileconnectors.lambdainvoker;

import com.amazonaws.AmazonClientException;

public class LambdaFunctionException extends AmazonClientException {
    public LambdaFunctionException(String message, Throwable cause) {
        super(message, cause);
    }
}
