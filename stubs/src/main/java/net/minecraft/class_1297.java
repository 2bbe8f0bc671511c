// Stand-in for Minecraft's class_1297 (Entity), which cannot be had here: a position in the world.
package net.minecraft;

public abstract class class_1297 {
    private double x;
    private double y;
    private double z;

    /**
     * The stand-in's own: moves the entity.
     */
    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public class_2338 method_24515() {
        return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }
}
