package records;

import java.io.Serializable;

/**
 * Same field types as RecordAlpha but an unrelated type, so neither casts to the other. Changing fields
 * alters the computed serialVersionUID.
 */
public class RecordBeta implements Serializable {
    Integer number;
    String alpha;
    String beta;
    String gamma;
    String delta;
    String epsilon;

    public String getEpsilon() {
        return epsilon;
    }

    public String getDelta() {
        return delta;
    }

    public String getAlpha() {
        return alpha;
    }

    public String getBeta() {
        return beta;
    }

    public String getGamma() {
        return gamma;
    }

    /**
     * Null until setNumber is called; unboxing it to int then throws NullPointerException.
     */
    public Integer getNumber() {
        return number;
    }

    public void setEpsilon(String epsilon) {
        this.epsilon = epsilon;
    }

    public void setDelta(String delta) {
        this.delta = delta;
    }

    public void setAlpha(String alpha) {
        this.alpha = alpha;
    }

    public void setBeta(String beta) {
        this.beta = beta;
    }

    public void setGamma(String gamma) {
        this.gamma = gamma;
    }

    public void setNumber(Integer number) {
        this.number = number;
    }

    // The flag is not stored.
    public void setFlag(Boolean flag) {
    }
}
