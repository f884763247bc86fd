// Stand-in for Minecraft 1.20.1's Options (SRG names as the mod calls them); not the real class.
package net.minecraft.client;

/** The client options the mod reads: hidden GUI (F1), camera type (F5) and gamma. */
public class Options {
    public boolean f_92062_; // hideGui
    private CameraType cameraType = CameraType.FIRST_PERSON;
    private final OptionInstance<Double> gamma = new OptionInstance<>(0.5D);

    public CameraType m_92176_() { // getCameraType
        return cameraType;
    }

    public void setCameraType(CameraType cameraType) {
        this.cameraType = cameraType;
    }

    public OptionInstance<Double> m_231927_() { // gamma
        return gamma;
    }
}
