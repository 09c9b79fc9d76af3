/*
 * Implements a recurring wind hazard. While idle in state 0, each runState call advances a tick
 * counter. When the counter reaches the interval read from the level data, the code starts effect
 * 7 and switches to state 8. During state 8 it pushes a colliding player through changeWind at
 * most once per gust. When the animation reports frame index -1, it clears that guard and returns
 * to idle.
 */
package com.welbelix.games.egg;

import MG.Engin.J2ME.MGCanvas;
import MG.Engin.J2ME.MGPaintEngin;
import MG.Engin.J2ME.MGSprite;

import javax.microedition.lcdui.Graphics;

public class WindSprite extends MGSprite {

    /**
     * Ticks between gusts, set from pro[8] in setProperty; e.g. 30 starts a gust every 30 idle
     * ticks, and 0 or less starts one on the first tick.
     */
    private int dtime;
    private int time;
    /**
     * Guards changeWind so one gust pushes the player only once, even if the overlap lasts many
     * frames.
     */
    private boolean windApplied;

    public WindSprite(){
        isCheckNpc = false;
        alwayShow = true;
        isActionArea = true;
    }


    @Override
    public void changeState(int state, boolean force) {
        changeFrameList(state,force);
    }

    @Override
    public void dispose() {
        MGPaintEngin.disposeImageDataSource(imgId);
        MGPaintEngin.disposeImageDataSource(imgId2);
    }

    @Override
    public void drawSprite(Graphics g, boolean isdrawArea) {
        paint(g,imgId,imgId2);
    }

    @Override
    public void killHP(int damage, int dforce, int direction, int hitX, int hitY, int dropSpeedper, boolean effect) {

    }

    @Override
    public void procDeadEvent() {

    }

    @Override
    public void runState(int frameIndex) {
        if(this.state==0){
            this.time++;
            if(this.time>=this.dtime){
                this.time=0;
                MGCanvas.ps.startEff(7);
                changeState(8, true);
            }
        }else if (this.state==8){
            //当前是否已结束风
            if(frameIndex == -1){
                // Clearing the guard here lets the next gust push the player again.
                windApplied =false;
                changeState(0, true);
            }else if(checkCollisionByNpc(dsWorld.ps,0,0)&&
                    !windApplied){
                dsWorld.ps.collitionNpc = this;
                ((EggSprite)dsWorld.ps).changeWind();
                windApplied =true;
            }
        }
    }

    @Override
    public void setProperty(String[] pro) {
        this.dtime = Integer.parseInt(pro[8]);
    }
}
