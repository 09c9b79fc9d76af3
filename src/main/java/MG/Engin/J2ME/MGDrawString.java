/*
 * Reveals a text one character at a time into a fixed number of row buffers and draws them,
 * pausing when the rows fill up or the text ends. Paint moves the text forward and draws it. Run,
 * called each frame, clears a full page or counts down auto waits, and KeyPressed turns a pause
 * into a new page or the end. A marker ・color―count・ makes the next count characters colored: each
 * still goes into its row buffer, and is also stored in colorString with its screen position and
 * drawn again over the row in its own color. The field state drives all three: 0 printing, 1 page
 * full, 2 text done, 3 clear page, 100 finished.
 */
package MG.Engin.J2ME;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 逐字输出文字,支持以 ・颜色―字数・ 标记的彩色字符,
 彩色字符以 MGColorStringData 保存输出位置和颜色
 */
public class MGDrawString {
	/**
	 * 文字输出控制
	 */
	private StringBuffer rows[];
	// 当前缓冲的位置
	private int currentRow;
	//行数
	private int maxRow,speed,textNo,tempCount=0;
	/**
	 * Row that the current colored run is being written into, giving the y of each of its
	 * characters; with tempBuffer it can stay behind currentRow until that row fills.
	 */
	private int tempcurrentRow;
	//均速定时间或通过下键继续,文字
	private int keyOrTime;
	//自动继续,不等待按键
	private boolean isAuto = false; 
	/**
	 * 文字内容
	 */
	private String text; 
	/**
	 * These constants double as values of state (0 printing, 1 page full, 2 text done); they are
	 * not the MGConfig key codes of the same names that getTimeToKey returns.
	 */
	public static final int G_FIRE=0,G_LEFT_SOFT=1,G_RIGHT_SOFT=2; 
	public static final int G_KEY_NUM0=16;
	/**
	 * 特殊处理
	 */
	private boolean  isBack;
	/**
	 * 当前状态,正常,停住.
	 */
	private int state;
	
	/**
	 * Scratch strings for the current character, the marker being scanned and the digits of the
	 * colored-character count.
	 */
	private String tempS="",tempS2="",tempS3="";
	/**
	 * Color text read from the last marker, given to every MGColorStringData of that run.
	 */
	private String color;
	/**
	 * Colored characters still to come from the last marker; while above 0, Paint sends each new
	 * character down the colored branch.
	 */
	private int colorFontCount;
	/**
	 * Row buffer receiving the current colored run, paired with tempcurrentRow.
	 */
	private StringBuffer tempBuffer;
	//保存颜色字体的字符的xy
	private Vector colorString;

	/**
	 * keyOrTime is both the code that picks the continue key in getTimeToKey and, in auto mode,
	 * the number of Run calls to wait; speed is the number of Paint steps per character.
	 */
	public MGDrawString(String text, int maxRow,int speed,int keyOrTime) {
		this.keyOrTime = keyOrTime;
		this.speed = speed;
		this.text = text;
		this.maxRow = maxRow;
		rows = new StringBuffer[maxRow];
		//分配内存
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new StringBuffer();
		}
		currentRow = 0;
		colorString = new Vector();
	}
	/**
	 * True once the text is dismissed, which is set by Run in state 100 or after an auto wait at
	 * the end of the text.
	 */
	public boolean getIsBack(){
		return isBack;
	}
	/**
	 * 暂停中
	 * @return
	 */
	public boolean isContinue(){
		// True while waiting at a full page (1) or at the end of the text (2).
		return state==G_LEFT_SOFT||state==G_RIGHT_SOFT;
	}
	
	/**
	 * 继续滚屏
	 */
	public void continuePrint(){
		// Back to printing: Paint resumes at textNo on the current row without clearing it.
		state=0;
	}
	/**
	 * Maps keyOrTime 0 to 18 onto an MGConfig key code; any other value leaves 0, so checkKey then
	 * matches only a key equal to 0.
	 */
	final int getTimeToKey(){
		int _state=0;
		 switch (keyOrTime) {
			case 0:
				_state = MGConfig.G_FIRE;
				break;
			case 1:
				_state = MGConfig.G_LEFT_SOFT;
				break;
			case 2:
				_state = MGConfig.G_RIGHT_SOFT;
				break;
			case 3:
				_state = MGConfig.G_UP;
				break;
			case 4:
				_state = MGConfig.G_DOWN;
				break;
			case 5:
				_state = MGConfig.G_LEFT;
				break;
			case 6:
				_state = MGConfig.G_RIGHT;
				break;
			case 7:
				_state = MGConfig.G_KEY_NUM1;
				break;
			case 8:
				_state = MGConfig.G_KEY_NUM2;
				break;
			case 9:
				_state = MGConfig.G_KEY_NUM3;
				break;
			case 10:
				_state = MGConfig.G_KEY_NUM4;
				break;
			case 11:
				_state = MGConfig.G_KEY_NUM5;
				break;
			case 12:
				_state = MGConfig.G_KEY_NUM6;
				break;
			case 13:
				_state = MGConfig.G_KEY_NUM7;
				break;
			case 14:
				_state = MGConfig.G_KEY_NUM8;
				break;
			case 15:
				_state = MGConfig.G_KEY_NUM9;
				break;
			case 16:
				_state = MGConfig.G_KEY_NUM0;
				break;
			case 17:
				_state = MGConfig.G_KEY_STAR;
				break;
			case 18:
				_state = MGConfig.G_KEY_POUND;
				break;
			default:
				break;
			}
		return _state;
	}
	
	final boolean checkKey(int getKey){
		return getKey==getTimeToKey();
	}
	/**
	 * 按键继续
	 * @param getKey
	 */
	public void KeyPressed(int getKey){
		// At a full page the chosen key asks Run to clear the page (3); at the end of the text it
		// moves to 100, which stops Paint and lets Run set isBack. Keys do nothing in other states
		// or in auto mode.
		if(state==G_LEFT_SOFT){
			if(!isAuto&&checkKey(getKey)){
				state = 3;
			}
		}else if(state==G_RIGHT_SOFT){
			if(!isAuto&&checkKey(getKey)){
				state = 100;
			}
		}
	}
	/**
	 * Afterwards rows, colorString and text are null, so Paint, Run and getText must not be called
	 * again.
	 */
	public void Dispose(){
		for (int i = 0; i < rows.length; i++) {
			rows[i]=null;
		}
		colorString.removeAllElements();
		colorString = null;
		rows=null;
		text=null;
	}

	/**
	 * 逻辑
	 */
	public void Run(){
		System.out.println("state = " + state);
		// Only states 1, 2, 3 and 100 do work here; the printing itself happens in Paint.
		switch (state) {
		case G_LEFT_SOFT:
		case G_RIGHT_SOFT:
			// tempCount counts Run calls up to keyOrTime: at the end of the text the page is then
			// cleared and isBack set, while at a full page printing just resumes.
			if(isAuto){
				tempCount++;
				if(tempCount>=keyOrTime){
					tempCount = 0 ;
					if(state==G_RIGHT_SOFT){
						state = 3;
						isBack = true;
					}else{
						continuePrint();
					}
				}
			}
			break;
		case G_FIRE:
			
			break;
		case 3:
			//清空缓冲,开始新的一页
			for (int i = 0; i < rows.length; i++) {
				// Drops all rows and colored entries so the next page starts at row 0, then
				// resumes printing.
				rows[i]=new StringBuffer();;
			}
			colorString.removeAllElements();
			colorString = new Vector();
			currentRow = 0;
			state = G_FIRE;
			break;
		case 100:
			isBack = true;
			break;
		}
	}
	/**
	 * Returns text with each marker removed but its colored characters kept: ab・C―2・xyd gives
	 * abxyd. A marker missing its ― or closing ・ makes substring throw.
	 */
	public String getText(){
		StringBuffer onlyText = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			String temp = text.substring(i, i+1);
			if(temp.equals("\u30fb")){
				int start = i + 1;
				String s = text.substring(start, start+1);
				while(!s.equals("\u2015")){
					start += 1;
					s = text.substring(start, start+1);
				}
				start += 1;
				s = text.substring(start, start+1);
				while(!s.equals("\u30fb")){
					start += 1;
					s = text.substring(start, start+1);
				}
				i=start;
			}else {
				onlyText.append(temp);
			}
		}
		return onlyText.toString();
	}
	/**
	 * 把文字连贯的输出到文字区域
	 * @param g
	 * @param x		起始x位置
	 * @param y		起始y位置
	 * @param maxWidth	文字区域右边界x位置
	 * @param h		纵向字符间距
	 * @param once	true时每次调用只推进一步,false时一直输出到停住
	 */
	public void Paint(Graphics g, int x, int y,int maxWidth, int h,boolean once){
		// Once state is 100 nothing is drawn.
		if(state==100){
			return;
		}
		// Saved because the colored overdraws change the color; it is restored at the end.
		int color = g.getColor();
		// maxWidth is the right edge, so x = 10 and maxWidth = 170 leave 160 pixels per row.
		int width = maxWidth - x;
		//逐步输出
		if(once){
			// A call adds at most one character, and only after tempCount reaches speed, so speed
			// 3 reveals one every third call.
			if(state==0){
			tempCount ++;
			if(tempCount>=speed){
				// With the text used up, state becomes 2 and the call returns before drawing; an
				// empty text gets here on its first step.
				if(textNo>=text.length()){
					state = G_RIGHT_SOFT;
					return;
				}
				tempCount = 0;
				tempS = text.substring(textNo, textNo+1);
				// Reads the color up to ―, the count digits up to the closing ・, then outputs the
				// first colored character at once. With ab・C―2・xyd, x is output here and the count
				// left at 1, y goes through the next branch and d as plain text.
				if(tempS.equals("\u30fb")){
					this.color="";
					textNo +=1;
					tempS2 = text.substring(textNo, textNo+1);
					while(!tempS2.equals("\u2015")){
						this.color+=tempS2;
						textNo +=1;
						tempS2 = text.substring(textNo, textNo+1);
					}
					textNo +=1;
					tempS2 = text.substring(textNo, textNo+1);
					tempS3="";
					//读取彩色字符的数量
					while(!tempS2.equals("\u30fb")){
						tempS3+=tempS2;
						textNo +=1;
						tempS2 = text.substring(textNo, textNo+1);
					}
					colorFontCount = Integer.parseInt(tempS3);
					tempBuffer = rows[currentRow];
					tempcurrentRow = currentRow;
					textNo +=1;
					// x is the width of the row text before this character, so the colored copy
					// lands on top of the plain copy appended next.
					colorString.addElement(new MGColorStringData(x+g.getFont().stringWidth(tempBuffer.toString()),
							y+(tempcurrentRow*h), text.substring(textNo, textNo+1), this.color));
					tempBuffer.append(text.substring(textNo, textNo+1));
					textNo +=1;
					if(textNo>=text.length()){
						state = G_RIGHT_SOFT;
					}
					colorFontCount -=1;
				}else if(colorFontCount>0){
					System.out.println(""+colorFontCount);
					// If the run's row has filled, later colored characters follow currentRow,
					// which the wrap check below has already moved on.
					if(width-
							g.getFont().stringWidth(tempBuffer.toString())
							<g.getFont().charWidth('\u79d1')){
						tempcurrentRow = currentRow;
						tempBuffer= rows[currentRow];
					}
					colorString.addElement(new MGColorStringData(x+g.getFont().stringWidth(tempBuffer.toString()),
							y+(tempcurrentRow*h), text.substring(textNo, textNo+1), this.color));
					tempBuffer.append(text.substring(textNo, textNo+1));
					textNo +=1;
					if(textNo>=text.length()){
						state = G_RIGHT_SOFT;
					}
					colorFontCount -=1;
				}else{
					rows[currentRow].append(tempS);
					textNo +=1;
					if(textNo>=text.length()){
						state = G_RIGHT_SOFT;
					}
				}
			}
			//设置的最后字符与缓冲字符区最大允许字符长度比较
			if(width-
					g.getFont().stringWidth(rows[currentRow].toString())
					<g.getFont().charWidth('\u79d1')){
				// Checked on every step, even one without a new character: a row is closed when
				// less than one wide character fits, e.g. 160 - 150 = 10 under a 12-pixel glyph. A
				// full last row stays current and state 1 waits for Run to clear the page.
				currentRow+=1;
				if(currentRow>=maxRow){
					currentRow=maxRow-1;
					state = G_LEFT_SOFT;
				}
			}
			}
		}else{
			// Without once, the same steps loop until state leaves 0, so a whole page or the rest
			// of the text is laid out in one call.
			while(state==0){
			tempCount ++;
			if(tempCount>=speed){
				if(textNo>=text.length()){
					state = G_RIGHT_SOFT;
					return;
				}
				tempCount = 0;
				tempS = text.substring(textNo, textNo+1);
				if(tempS.equals("\u30fb")){
					this.color="";
					textNo +=1;
					tempS2 = text.substring(textNo, textNo+1);
					while(!tempS2.equals("\u2015")){
						this.color+=tempS2;
						textNo +=1;
						tempS2 = text.substring(textNo, textNo+1);
					}
					textNo +=1;
					tempS2 = text.substring(textNo, textNo+1);
					tempS3="";
					//读取彩色字符的数量
					while(!tempS2.equals("\u30fb")){
						tempS3+=tempS2;
						textNo +=1;
						tempS2 = text.substring(textNo, textNo+1);
					}
					colorFontCount = Integer.parseInt(tempS3);
					tempBuffer = rows[currentRow];
					tempcurrentRow = currentRow;
					textNo +=1;
					colorString.addElement(new MGColorStringData(x+g.getFont().stringWidth(tempBuffer.toString()),
							y+(tempcurrentRow*h), text.substring(textNo, textNo+1), this.color));
					tempBuffer.append(text.substring(textNo, textNo+1));
					textNo +=1;
					if(textNo>=text.length()){
						state = G_RIGHT_SOFT;
					}
					colorFontCount -=1;
				}else if(colorFontCount>0){
					System.out.println(""+colorFontCount);
					if(width-
							g.getFont().stringWidth(tempBuffer.toString())
							<g.getFont().charWidth('\u79d1')){
						tempcurrentRow = currentRow;
						tempBuffer= rows[currentRow];
					}
					colorString.addElement(new MGColorStringData(x+g.getFont().stringWidth(tempBuffer.toString()),
							y+(tempcurrentRow*h), text.substring(textNo, textNo+1), this.color));
					tempBuffer.append(text.substring(textNo, textNo+1));
					textNo +=1;
					if(textNo>=text.length()){
						state = G_RIGHT_SOFT;
					}
					colorFontCount -=1;
				}else{
					rows[currentRow].append(tempS);
					textNo +=1;
					if(textNo>=text.length()){
						state = G_RIGHT_SOFT;
					}
				}
			}
			//设置的最后字符与缓冲字符区最大允许字符长度比较
			if(width-
					g.getFont().stringWidth(rows[currentRow].toString())
					<g.getFont().charWidth('\u79d1')){
				currentRow+=1;
				if(currentRow>=maxRow){
					currentRow=maxRow-1;
					state = G_LEFT_SOFT;
				}
			}
			}
		}
		if(once){
			// Plain rows go first and the colored characters over them, each at the spot recorded
			// when it was added.
			for (int i = 0; i <=currentRow; i++) {
				g.drawString(rows[i].toString(), x, y+(i*h), 0);
			}
			for (int i = 0; i < colorString.size(); i++) {
				MGColorStringData data = (MGColorStringData)colorString.elementAt(i);
				g.setColor(data.color);
				g.drawString(data.s, data.x,  data.y, 0);
			}
		}else if(state!=0){
			for (int i = 0; i <=currentRow; i++) {
				g.drawString(rows[i].toString(), x, y+(i*h), 0);
			}
			for (int i = 0; i < colorString.size(); i++) {
				MGColorStringData data = (MGColorStringData)colorString.elementAt(i);
				g.setColor(data.color);
				g.drawString(data.s, data.x,  data.y, 0);
			}
		}
		g.setColor(color);
	}
}
