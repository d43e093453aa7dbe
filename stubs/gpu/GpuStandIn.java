package gpu;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Stand-in for the device's GPU (GL10 / GL11): draws nothing, hands out texture and buffer ids,
 * and counts the textures it holds and the draw calls made.
 */
public final class GpuStandIn implements InvocationHandler {
    private int nextId = 1;
    public int textures;
    public int drawCalls;

    /** A GL10 that is also a GL11, backed by the given stand-in. */
    public static GL10 create(GpuStandIn gpu) {
        return (GL10) Proxy.newProxyInstance(GL11.class.getClassLoader(),
                new Class<?>[] {GL10.class, GL11.class}, gpu);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if (name.equals("glGenTextures") || name.equals("glGenBuffers")) {
            int[] ids = (int[]) args[1];
            for (int i = 0; i < (Integer) args[0]; i++) {
                ids[(Integer) args[2] + i] = this.nextId++;
            }
            if (name.equals("glGenTextures")) {
                this.textures += (Integer) args[0];
            }
        } else if (name.equals("glDeleteTextures")) {
            // Subtracts n on every call, even for ids already deleted or 0, which GL ignores. Ids
            // are never reused.
            this.textures -= (Integer) args[0];
        } else if (name.equals("glDrawArrays")) {
            this.drawCalls++;
        } else if (name.equals("hashCode")) {
            return System.identityHashCode(proxy);
        } else if (name.equals("equals")) {
            return proxy == args[0];
        } else if (name.equals("toString")) {
            return "GpuStandIn";
        }
        Class<?> type = method.getReturnType();
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class) {
            return 0;
        }
        return null;
    }
}
