package records;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, changing the fields changes the computed id, and older
 * serialized copies no longer read.
 */
public class RecordAlpha implements Serializable {
    Integer number;
    String alpha;
    String beta;
    String gamma;
    String delta;
    String epsilon;

    public String getEpsilon() {
        return epsilon;
    }

    public String getGamma() {
        return gamma;
    }

    public String getBeta() {
        return beta;
    }

    /**
     * Null until setNumber is called; unboxing it to int then throws NullPointerException.
     */
    public Integer getNumber() {
        return number;
    }

    public String getAlpha() {
        return alpha;
    }

    public String getDelta() {
        return delta;
    }

    public void setEpsilon(String epsilon) {
        this.epsilon = epsilon;
    }

    public void setGamma(String gamma) {
        this.gamma = gamma;
    }

    public void setBeta(String beta) {
        this.beta = beta;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    public void setAlpha(String alpha) {
        this.alpha = alpha;
    }

    public void setDelta(String delta) {
        this.delta = delta;
    }

    // The flag is not stored.
    public void setFlag(Boolean flag) {
    }
}
