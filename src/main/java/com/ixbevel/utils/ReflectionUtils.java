package com.ixbevel.utils;

import com.zensatix.common.util.LogUtils;

import java.lang.reflect.Method;

/**
 * 反射调用：按方法名调用，当前系统没有该方法时忽略
 */
public class ReflectionUtils {

    /**
     * 调用 target 上名为 methodName 的方法；包装类型参数按基本类型查找（如 Boolean -> boolean）
     *
     * @return 方法返回值，方法不存在或调用失败时为 null
     */
    public static Object invoke(Object target, String methodName, Object... args) {
        if (target == null) {
            return null;
        }
        // A null varargs array means the method takes no arguments.
        Object[] params = args == null ? new Object[0] : args;
        Class<?>[] types = new Class<?>[params.length];
        for (int i = 0; i < params.length; i++) {
            // Wrappers are looked up as primitives, so a method declared with an Integer parameter
            // is never matched. A null argument is looked up as Object.
            types[i] = params[i] == null ? Object.class : toPrimitive(params[i].getClass());
        }
        try {
            // getMethod finds public methods only, including inherited ones, and needs exact
            // parameter types.
            Method method = target.getClass().getMethod(methodName, types);
            return method.invoke(target, params);
        } catch (NoSuchMethodException e) {
            LogUtils.d("method not found: " + target.getClass().getName() + "." + methodName);
        } catch (Exception e) {
            LogUtils.w("invoke " + methodName + " failed: " + e);
        }
        return null;
    }

    private static Class<?> toPrimitive(Class<?> clazz) {
        if (clazz == Boolean.class) {
            return boolean.class;
        } else if (clazz == Integer.class) {
            return int.class;
        } else if (clazz == Long.class) {
            return long.class;
        } else if (clazz == Float.class) {
            return float.class;
        } else if (clazz == Double.class) {
            return double.class;
        } else if (clazz == Short.class) {
            return short.class;
        } else if (clazz == Byte.class) {
            return byte.class;
        } else if (clazz == Character.class) {
            return char.class;
        }
        return clazz;
    }
}
