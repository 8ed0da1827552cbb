/*
 * Runs the logging aspect in a minimal Spring context and matches captured console output for a
 * successful call and a failing one whose exception must reach the caller unchanged.
 */
package io.github.selnelor.common.log;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.system.CapturedOutput;
import org.springframework.boot.test.system.OutputCaptureExtension;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.context.annotation.Import;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

@ExtendWith(OutputCaptureExtension.class)
@SpringJUnitConfig(AroundLogAspectTest.Config.class)
class AroundLogAspectTest {

    /**
     * Without proxying, calls on the injected bean would bypass the aspect and log nothing.
     */
    @EnableAspectJAutoProxy
    @Import({AroundLogAspect.class, OrderService.class})
    static class Config {
    }

    static class OrderService {
        /**
         * A single shared instance lets isSameAs prove the exact exception is rethrown, not
         * wrapped.
         */
        static final RuntimeException FAILURE = new IllegalStateException("库存不足");

        @AroundLog("下单")
        public String place(String sku, int count) {
            return sku + count;
        }

        /**
         * Carries no label, so the expected log prefix is the method name.
         */
        @AroundLog
        public void cancel(String sku) {
            throw FAILURE;
        }
    }

    @Autowired
    OrderService orderService;

    @Test
    void logsKeyArgumentsAndResult(CapturedOutput output) {
        assertThat(orderService.place("A", 2)).isEqualTo("A2");
        // Expects arguments as a JSON array and the result as quoted JSON.
        assertThat(output.getOut()).containsPattern(
                "INFO .*统一日志.* 下单>>>>OrderService.place, 耗时:\\d+毫秒,请求参数:\\[\"A\",2],返回结果:\"A2\"");
    }

    @Test
    void logsErrorUnderMethodNameAndRethrows(CapturedOutput output) {
        assertThatThrownBy(() -> orderService.cancel("B")).isSameAs(OrderService.FAILURE);
        // Expects the stack trace right after the parameter line, then an INFO line still
        // reporting a null result.
        assertThat(output.getOut()).containsPattern(
                "ERROR .*统一日志.* cancel>>>>OrderService.cancel, 耗时:\\d+毫秒,请求参数:\\[\"B\"],异常\n"
                        + "java.lang.IllegalStateException: 库存不足\n\tat ")
                .containsPattern("INFO .*统一日志.* cancel>>>>.*,返回结果:null");
    }
}
