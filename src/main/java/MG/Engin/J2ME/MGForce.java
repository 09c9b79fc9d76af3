/*
 * Models a force that builds toward maxForce while started and decays toward zero otherwise. Run
 * applies one frame's step, dividing the per-second acceleration or decay by MGCanvas.fps2, so it
 * is called once per frame after startF or cancel selects the direction. setF reconfigures the
 * limits without resetting currentForce or isAdd.
 */
package MG.Engin.J2ME;

public class MGForce
{
    /**
     * 最大力量
     */
    private float maxForce;

    /**
     * 当前力量
     */
    private float currentForce;

    /**
     * 是否开始增加力量
     */
    private boolean isAdd;

    /**
     * 力的增加加速度
     */
    private float acceleration;

    /**
     * 力的角度
     */
    private float angle;

    /**
     * Stored and returned by getAutoMove, but it does not affect Run.
     */
    private boolean autoMove;
    /**
     * 每秒衰减
     */
    private float decay;

    public MGForce()
    {
    }

    public void setAngle(float angle_)
    {
        angle = angle_;
    }

    public MGForce(float maxForce_, float acceleration_, float angle_, float decay_, boolean autoMove_)
    {
        maxForce = maxForce_;
        acceleration = acceleration_;
        angle = angle_;
        autoMove = autoMove_;
        decay = decay_;
    }

    public void setF(float maxForce_, float acceleration_, float angle_, float decay_, boolean autoMove_)
    {
        maxForce = maxForce_;
        acceleration = acceleration_;
        angle = angle_;
        decay = decay_;
        autoMove = autoMove_;
    }

    public boolean getAutoMove()
    {
        return this.autoMove;
    }

    public void startF()
    {
        isAdd = true;
    }

    public void cancel()
    {
        isAdd = false;
    }

    public float getAngle()
    {
        return this.angle;
    }

    /**
     * Reports currentForce plus decay, unlike getCurrentForce, which returns the raw value.
     */
    public float getForce()
    {
        return currentForce + decay;
    }

    /**
     * 设置当前力量
     */
    public void setCurrentForce(float force)
    {
        currentForce = force;
    }

    public float getCurrentForce()
    {
        return currentForce;
    }

    public boolean isFull()
    {
        return currentForce >= maxForce;
    }

    public void setFull()
    {
        currentForce = maxForce;
    }

    public void lostForce()
    {
        currentForce = 0;
    }

    public boolean isEmpty()
    {
        return currentForce <= 0;
    }

    /**
     * Example: acceleration 30, fps2 15 and maxForce 5 add 2 per call, so from zero the force
     * reads 2, then 4, then clamps at 5.
     */
    public void Run()
    {
        if (isAdd)
        {
            currentForce += (acceleration / MGCanvas.fps2);
            if (currentForce > maxForce)
            {
                currentForce = maxForce;
            }
        } else
        {
            currentForce -= (decay / MGCanvas.fps2);
            if (currentForce < 0)
            {
                currentForce = 0;
            }
        }

    }

}
