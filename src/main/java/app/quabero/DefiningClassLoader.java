/*
 * Defines classes from byte arrays. It first tries to define them in the parent loader through
 * reflective access to ClassLoader.defineClass, and falls back to defining them in itself. Lookups
 * for Bridge return the already loaded Bridge class.
 */
package app.quabero;

import java.lang.reflect.Method;

public class DefiningClassLoader extends ClassLoader {
    public static final String bridgeClassName = Bridge.class.getName();
    public static final Class<?>[] defineClassParameterTypes = {String.class, byte[].class, Integer.TYPE, Integer.TYPE};

    public DefiningClassLoader(ClassLoader classLoader) {
        super(classLoader);
    }

    public Class<?> defineFromBytes(String str, byte[] bArr) throws ClassFormatError {
        try {
            Method declaredMethod = ClassLoader.class.getDeclaredMethod("defineClass", defineClassParameterTypes);
            declaredMethod.setAccessible(true);
            return (Class) declaredMethod.invoke(getParent(), new Object[]{str, bArr, 0, Integer.valueOf(bArr.length)});
        } catch (Exception e) {
            // Any reflection failure, including denied access, falls back to this loader.
            return defineClass(str, bArr, 0, bArr.length);
        }
    }

    @Override
    public synchronized Class<?> loadClass(String str, boolean resolve) throws ClassNotFoundException {
        return str.equals(bridgeClassName) ? Bridge.class : super.loadClass(str, resolve);
    }
}
