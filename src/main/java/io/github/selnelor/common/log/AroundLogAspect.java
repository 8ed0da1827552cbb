/*
 * Times and logs each call to a method marked with the log annotation, serialising its arguments
 * and result to JSON. The key and the arguments are captured before proceeding, so both log lines
 * share them. A thrown Exception is logged and rethrown, after which the finally block still
 * writes the info line.
 */
package io.github.selnelor.common.log;

import io.github.selnelor.common.JsonUtils;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class AroundLogAspect {
    private static final Logger log = LoggerFactory.getLogger("统一日志");

    @Around("@annotation(AroundLog)")
    public Object around(ProceedingJoinPoint joinPoint) throws Throwable {

        Object result = null;
        long startTime = System.currentTimeMillis();
        MethodSignature signature = (MethodSignature) joinPoint.getSignature();

        AroundLog aroundLog = signature.getMethod().getAnnotation(AroundLog.class);
        // An empty annotation value falls back to the method name, so an unnamed pay() logs under
        // the key pay.
        String serviceKey = aroundLog.value().isEmpty() ?
                signature.getMethod().getName() :
                aroundLog.value();
        String requestContent = JsonUtils.toJSON(joinPoint.getArgs());

        try {
            result = joinPoint.proceed();
        } catch (Exception e) {
            log.error("{}>>>>{}.{}, 耗时:{}毫秒,请求参数:{},异常",
                    serviceKey,
                    joinPoint.getTarget().getClass().getSimpleName(),
                    signature.getMethod().getName(),
                    System.currentTimeMillis() - startTime,
                    requestContent,
                    e);
            throw e;
        } finally {
            // Runs on success and on failure alike; after an exception, result is still null, so
            // the logged result is serialised from null.
            log.info("{}>>>>{}.{}, 耗时:{}毫秒,请求参数:{},返回结果:{}",
                    serviceKey,
                    joinPoint.getTarget().getClass().getSimpleName(),
                    signature.getMethod().getName(),
                    System.currentTimeMillis() - startTime,
                    requestContent, JsonUtils.toJSON(result));
        }
        return result;
    }
}
