package com.taobao.weex;

import android.text.TextUtils;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Weex SDK: keeps the registered modules, and lets the host call a module's @JSMethod on
 * an instance the way a page's JS would.
 */
public class WXSDKEngine {

    private static final Map<String, Class<? extends WXModule>> sModules = new HashMap<>();

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        if (TextUtils.isEmpty(moduleName) || moduleClass == null) {
            throw new WXException("Invalid module: " + moduleName);
        }
        sModules.put(moduleName, moduleClass);
        return true;
    }

    /** A new module object bound to the instance runs the @JSMethod of that name taking args.length arguments. */
    public static Object callModuleMethod(WXSDKInstance instance, String moduleName, String methodName, Object... args)
            throws Exception {
        Class<? extends WXModule> moduleClass = sModules.get(moduleName);
        if (moduleClass == null) {
            throw new WXException("Module not registered: " + moduleName);
        }
        for (Method method : moduleClass.getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(JSMethod.class)
                    && method.getParameterTypes().length == args.length) {
                WXModule module = moduleClass.getDeclaredConstructor().newInstance();
                module.mWXSDKInstance = instance;
                return method.invoke(module, args);
            }
        }
        throw new WXException("No @JSMethod " + methodName + " in module " + moduleName);
    }
}
