/*
 * Stand-in for the AWS Lambda invoker, which no registry serves. build() returns a proxy of an
 * interface: a call of a method marked with LambdaFunction POSTs its argument as JSON (its fields) to
 * <endpoint>/<function name> and returns the response body. The endpoint is the system property
 * lambda.endpoint, e.g. http://127.0.0.1:8000; without it, or when the call fails, the call throws
 * LambdaFunctionException. Region and credentials are taken and not used.
 */
package com.amazonaws.mobileconnectors.lambdainvoker;

import android.content.Context;

import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Regions;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class LambdaInvokerFactory {
    public static final String ENDPOINT_PROPERTY = "lambda.endpoint";

    public LambdaInvokerFactory(Context context, Regions regions, AWSCredentialsProvider provider) {
    }

    @SuppressWarnings("unchecked")
    public <T> T build(Class<T> type) {
        // The proxy returns the raw response body whatever the method's return type, so only
        // methods that return String work with this stub; the real invoker binds the JSON response
        // to the method's return type.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> invoke(FunctionName(method), args == null ? null : args[0]));
    }

    private static String FunctionName(Method method) {
        LambdaFunction function = method.getAnnotation(LambdaFunction.class);
        if (function == null) {
            throw new UnsupportedOperationException(method.getName() + " is not a Lambda function");
        }
        return function.functionName().isEmpty() ? method.getName() : function.functionName();
    }

    private static String invoke(String name, Object argument) {
        String endpoint = System.getProperty(ENDPOINT_PROPERTY, "");
        if (endpoint.isEmpty()) {
            throw new LambdaFunctionException("No Lambda endpoint: set " + ENDPOINT_PROPERTY, null);
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(endpoint + "/" + name).openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(ToJson(argument).toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    body.write(buffer, 0, count);
                }
            }
            return body.toString("UTF-8");
        } catch (IOException | JSONException | IllegalAccessException e) {
            throw new LambdaFunctionException("Failed to invoke " + name, e);
        }
    }

    private static JSONObject ToJson(Object argument) throws JSONException, IllegalAccessException {
        JSONObject json = new JSONObject();
        if (argument != null) {
            // Only the argument's own class is read, so inherited fields are left out and
            // transient ones are sent, unlike the real invoker's Gson binding, which includes
            // superclass fields and skips transient ones.
            for (Field field : argument.getClass().getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    json.put(field.getName(), field.get(argument));
                }
            }
        }
        return json;
    }
}
