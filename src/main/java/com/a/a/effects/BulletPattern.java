/*
 * Produces the player's shots for one frame. emit is called once per frame, advances the counters
 * stage and tick, then dispatches on player (1..4), weapon (0..2) and gunLevel (0..3) to choose
 * which spawn, spawnAtAngle or spawnEffect calls to make on the passed EffectManager and which
 * GameScreen.playEvent codes to raise. stage times each weapon's main burst and tick times its
 * side pattern, and most branches set their counter back to 0 when their own cycle ends. The
 * static Player.wingLevel is shared state: each weapon branch raises or lowers it by one per
 * frame, and some side patterns fire only once it has reached 10. shooting is written as a flag
 * for callers and is never read here.
 */
package com.a.a.effects;

import com.jallatro.fenghuangplane.Player;
import com.jallatro.fenghuangplane.DrawUtil;
import com.jallatro.fenghuangplane.GameScreen;
import com.jallatro.fenghuangplane.EffectManager;

/**
 * Each instance keeps its own stage, tick and shooting, so two instances advance independently,
 * while scale and Player.wingLevel are static and shared by all of them.
 */
public final class BulletPattern {                                      
	/**
	 * Frames since the current main-gun cycle began. emit increments it before any test, so a
	 * branch sees 1 on the first call after a reset. A branch entered mid-cycle starts from
	 * whatever value the previous branch left.
	 */
	public int stage;
	/**
	 * Frame counter for the side patterns. It advances with stage but is reset by the gunLevel
	 * switches on their own schedule. The rotating fans instead wrap it by subtracting 360 and use
	 * it as an angle offset.
	 */
	public int tick;
	/**
	 * Set true at the start of a burst and false at its end. Several gunLevel 3 volleys only ever
	 * set it true, so it stays true until another branch clears it.
	 */
	public boolean shooting = false;
	/**
	 * Static, so one value applies to every instance. Most calls pass it, or a multiple or
	 * fraction of it, as the last argument; player 3 weapon 0 passes fixed 1f, 2f and 3f instead.
	 */
	public static float scale = 1.0f;

	// Runs one frame of the weapon pattern chosen by player, weapon and gunLevel; stage and tick time the shots.
	public final void emit(EffectManager graphics,float originX,float originY,int player,int weapon,int gunLevel)						
	{
		// Both counters advance even for a player or weapon value that matches no case, and such a
		// call then spawns nothing.
		stage++;
		tick++;
		switch(player)
		{
		case 1:
			

			
			switch(weapon)
			{
			case 0:
				
				// Weapons that don't build wings drain the shared wingLevel by one per frame,
				// stopping at 0.
				if (Player.wingLevel>0)
					Player.wingLevel--;
				
				
				// Four-frame cycle: stage 1 fires a centre shot, stage 2 a pair 20 apart, stage 3
				// clears shooting, and stage 4 resets to 0, so the next call starts again at 1.
				if (stage==1)
				{
					shooting = true;
					graphics.spawn(1,originX,originY,0.0f,-40,scale/3f);
					GameScreen.playEvent(8);
					
				}
				else
				if (stage==2)
				{
					graphics.spawn(1,originX-10.0f,originY,0.0f,-40,scale/3f);
					graphics.spawn(1,originX+10.0f,originY,0.0f,-40,scale/3f);
				}
				else
				if (stage==3)
				{
					shooting = false;
					
				}
				else 
				if (stage >=4)
				{
					stage = 0;
					
				}
			
			
			
			
			
			// The side pattern for gunLevel runs every frame, independent of the stage cycle of the
			// main gun.
			switch(gunLevel){
			
			// One pair at ±150 on tick 16. Because tick is reset at 30, the pair fires once every
			// 30 frames.
			case 0:
				if (tick==16)
				{

					graphics.spawnEffect(20,originX,originY,0.0f,(float)(0),150,scale);				
					graphics.spawnEffect(20,originX,originY,0.0f,(float)(0),-150,scale);
					GameScreen.playEvent(7);
				}
				else
					if (tick>=30)
					{
						tick=0;
					}
				
				break;
				
			case 1:
				// Ticks 10 and 22 fire ±179 and tick 16 fires ±150. The cycle restarts at 40,
				// giving three pairs per 40 frames.
				if (tick==10 || tick==22)
				{

					graphics.spawnEffect(20,originX,originY,0.0f,0.0f,179,scale);				
					graphics.spawnEffect(20,originX,originY,0.0f,0.0f,-179,scale);
					GameScreen.playEvent(7);
				}
				else
					if (tick==16)
					{
						
						graphics.spawnEffect(20,originX,originY,0.0f,(float)(0),150,scale);				
						graphics.spawnEffect(20,originX,originY,0.0f,(float)(0),-150,scale);
						GameScreen.playEvent(7);
					}
				else
					if (tick>=40)
					{
						tick=0;
					}
				
				break;
			case 2:
				// Five pairs per 40-frame cycle: ticks 10, 13, 16, 19 and 22 give 179, 165, 150,
				// 165 and 179, a sweep in and back out.
				if (tick==10 || tick==22)
				{

					graphics.spawnEffect(20,originX,originY,0.0f,0.0f,179,scale);				
					graphics.spawnEffect(20,originX,originY,0.0f,0.0f,-179,scale);
					GameScreen.playEvent(7);
				}
				else
					if (tick==13 || tick==19)
					{
						
						graphics.spawnEffect(20,originX,originY,0.0f,(float)(0),165,scale);				
						graphics.spawnEffect(20,originX,originY,0.0f,(float)(0),-165,scale);
						GameScreen.playEvent(7);
					}
				else
					if (tick==16)
					{
						
						graphics.spawnEffect(20,originX,originY,0.0f,(float)(0),150,scale);				
						graphics.spawnEffect(20,originX,originY,0.0f,(float)(0),-150,scale);
						GameScreen.playEvent(7);
					}
				else
					if (tick>=40)
					{
						tick=0;
					}
				
				break;
			
			case 3:

					// gunLevel 3 drops the fixed schedule. Every second frame one shot goes to a
					// random side, 150..180 degrees off.
					if (tick >=2 )
					{
						
					// nextInt() may be negative, so the remainder can be -1, which takes the else
					// branch just as 1 does.
					if (GameScreen.random.nextInt()%2==0)
					{
						// nextFloat() lies in [0,1), so the value passed runs from 150 up to just
						// under 180, and the else branch negates it.
						graphics.spawnEffect(20,originX,originY,0.0f,0.0f,GameScreen.random.nextFloat()*30+150,scale);
						GameScreen.playEvent(7);
					}
					else
					{
						graphics.spawnEffect(20,originX,originY,0.0f,0.0f,-GameScreen.random.nextFloat()*30-150,scale);
						GameScreen.playEvent(7);
					}
					tick=0;
					}
				break;
			

			}
			
			
				break;
			case 1:
				
				
				// The only player 1 weapon that raises wingLevel, by one per frame up to 10.
				if (Player.wingLevel<10)
					Player.wingLevel++;
				
				
				{
					// Within the 20-frame cycle, stages 1, 4, 7, 10 and 13 fire a pair and stages
					// 2, 5, 8, 11 and 14 fire a centre shot. The two ifs are separate, but no
					// stage meets both. Stage 16 clears shooting through the else chain of the
					// second if, and stage 20 resets.
					if (stage%3==1 && stage<15)
					{
						shooting = true;
						graphics.spawn(1,originX-10.0f,originY,0.0f,-40,scale/2);
						graphics.spawn(1,originX+10.0f,originY,0.0f,-40,scale/2);
						
					}
					if (stage%3==2 && stage<15)
					{
						shooting = true;
						graphics.spawn(1,originX,originY,0.0f,-40,scale/2);
						
						
					}
					else
					if (stage==16)
					{
						shooting = false;
					}
					else 
					if (stage >=20)
					{
						stage = 0;
						
					}		
				
					// The pods need wingLevel at 10, which is reached after ten calls on this
					// weapon when starting from 0.
					if (Player.wingLevel>=10)
					{
						
						if (gunLevel==3)
						{
							// Odd stages fire 32 shots, eight angles 40 apart from each of four
							// pods, and tick*2 turns the fan. For tick 10 and i 3 the left pods
							// aim at 20+120 = 140 and the right pods at -140.
							if (stage%2==1 )
							{							
								for(int i=0;i<8;i++)
								{
									graphics.spawnAtAngle(1,
											originX-65.0f,
											originY-40.0f,
											(float)(tick*2+i*40),
											40.0f,
											scale/3f);
									graphics.spawnAtAngle(1,
											originX-55.0f,
											originY-40.0f,
											(float)(tick*2+i*40),
											40.0f,
											scale/3f);
									graphics.spawnAtAngle(1,
											originX+65.0f,
											originY-40.0f,
											-(float)(tick*2+i*40),
											40.0f,
											scale/3f);
									graphics.spawnAtAngle(1,
											originX+55.0f,
											originY-40.0f,
											-(float)(tick*2+i*40),
											40.0f,
											scale/3f);
								}
								
								GameScreen.playEvent(8);
							}
							// Subtracting 360 lowers tick*2 by 720, a whole number of turns, so
							// the fan keeps turning evenly. Nothing else in this weapon touches
							// tick.
							if (tick>360)
								tick-=360;
						}
						else
						{
						
						// The pods fire on the same stages as the main pair, 1, 4, 7, 10 and 13.
						if (stage%3==1 && stage<15)
						{
							
							
							// The cases have no break until case 0. gunLevel 2 fires the ±30, ±15 and
							// straight pods, gunLevel 1 fires ±15 and straight, and gunLevel 0 fires
							// straight only.
							switch(gunLevel){
							// One volley spawns 12 shots at gunLevel 2, 8 at gunLevel 1 and 4 at
							// gunLevel 0. A gunLevel outside 0..3 matches no case, yet
							// playEvent(8) below still runs.
							case 2:
								graphics.spawnAtAngle(1,
										originX-60.0f,
										originY-40.0f,
										-30.0f,
										40.0f,
										scale/2);
								graphics.spawnAtAngle(1,
										originX-60.0f,
										originY-40.0f,
										30.0f,
										40.0f,
										scale/2);
								graphics.spawnAtAngle(1,
										originX+60.0f,
										originY-40.0f,
										-30.0f,
										40.0f,
										scale/2);
								graphics.spawnAtAngle(1,
										originX+60.0f,
										originY-40.0f,
										30.0f,
										40.0f,
										scale/2);
								

								
							case 1:
								graphics.spawnAtAngle(1,
										originX-60.0f,
										originY-40.0f,
										-15.0f,
										40.0f,
										scale/2);
								graphics.spawnAtAngle(1,
										originX-60.0f,
										originY-40.0f,
										15.0f,
										40.0f,
										scale/2);
								graphics.spawnAtAngle(1,
										originX+60.0f,
										originY-40.0f,
										-15.0f,
										40.0f,
										scale/2);
								graphics.spawnAtAngle(1,
										originX+60.0f,
										originY-40.0f,
										15.0f,
										40.0f,
										scale/2);
								
								
							// Case 0 fires two straight shots from each side, at ±55 and ±65,
							// instead of the angled pairs from ±60.
							case 0:
								graphics.spawnAtAngle(1,
										originX-65.0f,
										originY-40.0f,
										0.0f,
										40.0f,
										scale/2);
								graphics.spawnAtAngle(1,
										originX-55.0f,
										originY-40.0f,
										0.0f,
										40.0f,
										scale/2);
								graphics.spawnAtAngle(1,
										originX+65.0f,
										originY-40.0f,
										0.0f,
										40.0f,
										scale/2);
								graphics.spawnAtAngle(1,
										originX+55.0f,
										originY-40.0f,
										0.0f,
										40.0f,
										scale/2);
								
								
																
								break;

							}
							
							
							
							GameScreen.playEvent(8);
						}
						}
						
					}		

				}				
				break;
			case 2:
				if (Player.wingLevel>0)
					Player.wingLevel--;
				
				// Stage 1 is idle, stage 2 fires a centre shot, stage 3 fires a pair, and stage 4
				// clears shooting and resets.
				if (stage==2)
				{
					shooting = true;
					graphics.spawn(1,originX,originY,0.0f,-40,scale);
					GameScreen.playEvent(8);
					
				}
				else
				if (stage==3)
				{
					graphics.spawn(1,originX-10.0f,originY,0.0f,-40,scale);
					graphics.spawn(1,originX+10.0f,originY,0.0f,-40,scale);
				}
				else 
				if (stage >=4)
				{
					shooting = false;
					stage = 0;
					
				}
				
				
				// The cases fall through. gunLevel 2 adds its tick 16 shot to those of gunLevel 1 and 0,
				// and gunLevel 1 adds tick 14. Only case 0 resets tick at 30, so cases 1 and 2 share
				// that cycle.
				switch(gunLevel)
				{
				// As gunLevel rises, pairs are added at ticks 10, 12, 14 and 16. The fourth and
				// fifth arguments are the origin shifted by equal amounts left and right.
				case 2:
					
					if (tick==16)
					{
						// For originX 200 this pair passes 80 and 320 as the fourth argument.
						graphics.spawn(10,originX,originY,originX-120,originY+(float)(1*15),scale);
						graphics.spawn(10,originX,originY,originX+120,originY+(float)(1*15),scale);
						GameScreen.playEvent(7);
					}
					
				case 1:
				if (tick==14)
				{
					graphics.spawn(10,originX,originY,originX-100,originY+(float)(1*20),scale);
					graphics.spawn(10,originX,originY,originX+100,originY+(float)(1*20),scale);
					GameScreen.playEvent(7);
				}				
				case 0:
					if (tick==10)
					{
						graphics.spawn(10,originX,originY,originX-45,originY-60,scale);
						graphics.spawn(10,originX,originY,originX+45,originY-60,scale);
						GameScreen.playEvent(7);
					}
				else
					if (tick==12)
					{
						graphics.spawn(10,originX,originY,originX-80,originY-25,scale);
						graphics.spawn(10,originX,originY,originX+80,originY-25,scale);
						GameScreen.playEvent(7);
					}
				else
					if (tick>=30)
					{
						tick=0;
					}
					break;
				case 3:
					if (tick >=3)
					{
						// Java's % keeps the sign of nextInt(), so the x value lands within 99 of
						// originX on either side, while y is always originY+150. The shot comes
						// every third frame.
						graphics.spawn(10,originX,originY,originX+(GameScreen.random.nextInt()%100),originY+(float)(1*150),scale);	
						tick=0;
						GameScreen.playEvent(7);
					}
					
				}
				
				break;

			}

			break;
		case 2:
			switch(weapon)
			{
			case 0:
				if (Player.wingLevel>0)
					Player.wingLevel--;
				
				switch(gunLevel)
				{
				// Any other gunLevel spawns nothing here and leaves stage unreset.
				default:
					break;
				case 3:
					// Whenever stage reaches 2, a seven-way fan fires at 0, ±12, ±24 and ±36 and
					// stage resets, so one fan comes every two frames.
					if (stage>=2)
					{
						
						
							shooting = true;
							graphics.spawnAtAngle(6,
									originX,
									originY,
									0.0f,
									40.0f,
									scale);
							
							graphics.spawnAtAngle(6,
									originX,
									originY,
									-12.0f,
									40.0f,
									scale);
							
							graphics.spawnAtAngle(6,
									originX,
									originY,
									12.0f,
									40.0f,
									scale);
							
							
							graphics.spawnAtAngle(6,
									originX,
									originY,
									-24.0f,
									40.0f,
									scale);
							
							
							graphics.spawnAtAngle(6,
									originX,
									originY,
									24.0f,
									40.0f,
									scale);
							
							
							graphics.spawnAtAngle(6,
									originX,
									originY,
									-36.0f,
									40.0f,
									scale);
							
							
							graphics.spawnAtAngle(6,
									originX,
									originY,
									36.0f,
									40.0f,
									scale);
							
						
						stage = 0;
						GameScreen.playEvent(8);
					}
					break;
			case 2:
				// Odd stages below 15 (1, 3, …, 13) fire. Through fall-through, gunLevel 2 fires
				// seven shots per volley, gunLevel 1 five and gunLevel 0 three, the same angles as
				// the gunLevel 3 fan but at scale*2/3.
				if (stage % 2 == 1 && stage<15)
				{
					graphics.spawnAtAngle(4,
							originX,
							originY,
							-36.0f,
							40.0f,
							scale*2/3f);
					graphics.spawnAtAngle(4,
							originX,
							originY,
							36.0f,
							40.0f,
							scale*2/3f);
				}
				
			case 1:
				if (stage % 2 == 1 && stage<15)
				{
					graphics.spawnAtAngle(4,
							originX,
							originY,
							-24.0f,
							40.0f,
							scale*2/3f);
					graphics.spawnAtAngle(4,
							originX,
							originY,
							24.0f,
							40.0f,
							scale*2/3f);
				}
				
			case 0:
				// Only case 0 sets and clears shooting and resets stage, so the higher cases rely
				// on falling into it. Stage 15 clears shooting and stage 20 restarts the cycle.
				if (stage % 2 == 1 && stage<15)
				{
					shooting = true;
					graphics.spawnAtAngle(4,
							originX,
							originY,
							0.0f,
							40.0f,
							scale*2/3f);
					graphics.spawnAtAngle(4,
							originX,
							originY,
							-12.0f,
							40.0f,
							scale*2/3f);
					graphics.spawnAtAngle(4,
						originX,
						originY,
						12.0f,
						40.0f,
						scale*2/3f);
					
					GameScreen.playEvent(8);
				}
				else if (stage == 15)
				{
					shooting = false;
				}
				else
					if (stage >= 20)
						stage = 0;
				
					
				
					
					break;
				}
				

				
			
				break;
			case 1:
				if (Player.wingLevel>0)
					Player.wingLevel--;
				
				// gunLevel 3 replaces the stage 2..4 burst with a tight three-way fan every second
				// frame.
				if (gunLevel>=3)
				{
					if (stage>=2)
					{
						
						
							shooting = true;
							graphics.spawnAtAngle(6,
									originX,
									originY,
									0.0f,
									40.0f,
									scale);
							
							graphics.spawnAtAngle(6,
									originX,
									originY,
									-6.0f,
									40.0f,
									scale);
							
							graphics.spawnAtAngle(6,
									originX,
									originY,
									6.0f,
									40.0f,
									scale);
												
						
						stage = 0;
						GameScreen.playEvent(8);
					}
				}
				else
				{
					// Five-frame cycle: stage 1 is idle, stages 2 and 4 fire a centre shot, and
					// stage 3 fires a pair 20 apart and is the only stage that raises
					// playEvent(8). Stage 5 clears shooting and resets through the default case.
					switch(stage)
					{
					case 2:
					case 4:
						shooting = true;
						
						graphics.spawn(4,
								originX,
								originY,
								0.0f,
								-40.0f,
								scale);
						break;
					case 3:
						graphics.spawn(4,
								originX-10,
								originY,
								0.0f,
								-40.0f,
								scale);
						
						graphics.spawn(4,
								originX+10,
								originY,
								0.0f,
								-40.0f,
								scale);
						GameScreen.playEvent(8);
						break;
					default:
						if (stage >= 5)
						{
							shooting = false;
							
							stage = 0;
						}

					}
					
				}
			
				
				// The cases fall through. gunLevel 2 adds ±130 and ±160 to the ±10 and ±40 of gunLevel 1
				// and the ±70 and ±100 of case 0. The shared tick wraps at 40.
				switch (gunLevel)
				{
				default:
					break;

				case 2:
					// By tick, pairs fire at 5, 7, 9, 11, 13 and 15 with angles ±10, ±40, ±70,
					// ±100, ±130 and ±160. So gunLevel 2 sweeps outward in six steps and then
					// idles until the wrap at 40.
					if (tick==13)
					{
						graphics.spawnEffect(30,originX,originY,0.0f,(float)(0),130,scale);				
						graphics.spawnEffect(30,originX,originY,0.0f,(float)(0),-130,scale);
						GameScreen.playEvent(7);
					}
					else
						if (tick==15)
						{
							graphics.spawnEffect(30,originX,originY,0.0f,(float)(0),160,scale);				
							graphics.spawnEffect(30,originX,originY,0.0f,(float)(0),-160,scale);
							GameScreen.playEvent(7);
						}
				case 1:
					if (tick==5)
					{
						graphics.spawnEffect(30,originX,originY,0.0f,(float)(0),10,scale);				
						graphics.spawnEffect(30,originX,originY,0.0f,(float)(0),-10,scale);
						GameScreen.playEvent(7);
					}
					else
						if (tick==7)
						{
							graphics.spawnEffect(30,originX,originY,0.0f,(float)(0),40,scale);				
							graphics.spawnEffect(30,originX,originY,0.0f,(float)(0),-40,scale);
							GameScreen.playEvent(7);
						}
				case 0:
					if (tick==9)
					{
						graphics.spawnEffect(30,originX,originY,0.0f,(float)(0),70,scale);				
						graphics.spawnEffect(30,originX,originY,0.0f,(float)(0),-70,scale);
						GameScreen.playEvent(7);
					}
					else
						if (tick==11)
						{
							graphics.spawnEffect(30,originX,originY,0.0f,(float)(0),100,scale);				
							graphics.spawnEffect(30,originX,originY,0.0f,(float)(0),-100,scale);
							GameScreen.playEvent(7);
						}
					else
						if (tick>=40)
						{
							tick=0;
						}

				
					break;
				case 3:
					// Because the reset sits inside the if, tick counts 1, 2, 3 and fires on 3,
					// one shot at a random angle every third frame.
					if (tick >=3 )
					{
						graphics.spawnEffect(30,originX,originY,0.0f,(float)(0),DrawUtil.randomRange(-180, 180),scale);				
						GameScreen.playEvent(7);
					
					tick=0;
					}
				break;
			}//switch end
		
			break;
			case 2:
				// The only player 2 weapon that raises wingLevel.
				if (Player.wingLevel<10)
					Player.wingLevel++;
				
				// Below gunLevel 3 a two-frame burst runs; gunLevel 3 fires a three-gun volley every
				// second frame.
				if (gunLevel<3)
				{
					// Three-frame cycle: stage 1 fires one shot at originY+10, stage 2 fires a
					// pair 10 apart and clears shooting, and stage 3 resets.
					if (stage==1)
					{
						shooting = true;
						graphics.spawnAtAngle(4,originX,originY+10.0f,0.0f,40,scale);
						GameScreen.playEvent(8);
						
					}
					else
					if (stage==2)
					{
						graphics.spawnAtAngle(4,originX-5.0f,originY,0.0f,40,scale);
						graphics.spawnAtAngle(4,originX+5.0f,originY,0.0f,40,scale);
						shooting = false;
						
					}
					else 
					if (stage >=3)
					{
						stage = 0;
						
					}
				}
				else
				{
					// A centre gun at originY-10 and two guns 30 to each side at originY+10, fired
					// every other frame.
					if (stage>=2)
					{
						shooting = true;
						graphics.spawnAtAngle(6,originX,originY-10.0f,0.0f,40,scale);
						graphics.spawnAtAngle(6,originX-30.0f,originY+10.0f,0.0f,40,scale);
						graphics.spawnAtAngle(6,originX+30.0f,originY+10.0f,0.0f,40,scale);
						stage = 0;
					}
				}
				
				switch (gunLevel)
				{
				default:
					break;
				
				case 2:
					if (Player.wingLevel>=10)
					{
						// Ticks 7, 10, 13, 16 and 19 meet tick>5, tick<20 and tick%3==1, so each
						// wing pair fires five times per cycle. Through fall-through, gunLevel 2
						// fires three pairs on each of those ticks. The reset at 30 sits inside
						// the wingLevel test.
						if (tick>5 && tick<20 && tick%3==1)
						{
							graphics.spawnEffect(5,originX-140.0f,originY+10.0f,0.0f,7,25,scale/3f);
							
							
							graphics.spawnEffect(5,originX+140.0f,originY+10.0f,0.0f,7,-25,scale/3f);
							
							GameScreen.playEvent(7);
						}
					}
					

				case 1:
					if (Player.wingLevel>=10)
					{
						
						if (tick>5 && tick<20 && tick%3==1)
						{
							graphics.spawnEffect(5,originX-70.0f,originY+30.0f,0.0f,5,15,scale/3f);
							
							
							graphics.spawnEffect(5,originX+70.0f,originY+30.0f,0.0f,5,-15,scale/3f);
							
							GameScreen.playEvent(7);
						}
						else
							if (tick>=30)
							{
								tick=0;
							}
					}
				
				case 0:
					if (Player.wingLevel>=10)
					{
						
						if (tick>5 && tick<20 && tick%3==1)
						{
							
							graphics.spawnEffect(5,originX-90.0f,originY-20.0f,0.0f,6,20,scale/3f);
							
							
							graphics.spawnEffect(5,originX+90.0f,originY-20.0f,0.0f,6,-20,scale/3f);
						
							GameScreen.playEvent(7);
						}
						else
							if (tick>=30)
							{
								
								tick=0;
							}
					}
					break;
				
				case 3:
					if (Player.wingLevel>=10)
					{
						if (tick>=2)
						{
						// Cases 0 and 1 spawn the same inner pair. Any other return value spawns
						// nothing, yet playEvent(7) and the tick reset still run.
						switch (DrawUtil.randomRange(0, 3))
						{
						case 0:
							graphics.spawnEffect(5,originX-90.0f,originY-20.0f,0.0f,6,20,scale/3f);
							graphics.spawnEffect(5,originX+90.0f,originY-20.0f,0.0f,6,-20,scale/3f);
							break;
						case 1:
							graphics.spawnEffect(5,originX-90.0f,originY-20.0f,0.0f,6,20,scale/3f);
							graphics.spawnEffect(5,originX+90.0f,originY-20.0f,0.0f,6,-20,scale/3f);
							break;
						case 2:
							graphics.spawnEffect(5,originX-140.0f,originY+10.0f,0.0f,7,25,scale/3f);
							graphics.spawnEffect(5,originX+140.0f,originY+10.0f,0.0f,7,-25,scale/3f);
							break;
						}
						
						
						GameScreen.playEvent(7);
						tick=0;
						}
					}
					break;
				}//end switch
					
				break;
		}
				
		break;
		case 3:
			switch(weapon)
			{
				case 0:
					if (Player.wingLevel>0)
						Player.wingLevel--;
					
					// Clears shooting and spawns on every call, with no stage gate. The last
					// argument is a fixed 1f, 2f or 3f rather than scale.
					shooting = false;
					switch (gunLevel)
					{
					default:
						break;
					case 0:
						
						graphics.spawnEffect(60,originX,originY,0,-30,0.0f,1f);
						
						break;
					case 1:
						
						graphics.spawnEffect(60,originX,originY,0,-30,0.0f,2f);
						
						break;
					case 2:
						
						graphics.spawnEffect(60,originX,originY,0,-30,0.0f,3f);
						
						break;
					case 3:
						graphics.spawnEffect(60,originX,originY,0,-30,0.0f,2f);
						// The three extra beams take 10*sin(stage*0.04 + phase) with phases 0,
						// 2.094… and 4.188…. At stage 0 these give 0, about 8.66 and about -8.66.
						// stage is not reset in this weapon, so the values repeat about every 157
						// frames (2π/0.04).
						graphics.spawnEffect(60,originX,originY,0,-30,(float)(10*Math.sin(stage*0.04+2.0943951023931953)),1f);
						graphics.spawnEffect(60,originX,originY,0,-30,(float)(10*Math.sin(stage*0.04+4.1887902047863905)),1f);
						graphics.spawnEffect(60,originX,originY,0,-30,(float)(10*Math.sin(stage*0.04+0.0)),1f);
					}					
					
					// Raised on every call, whatever the gunLevel.
					GameScreen.playEvent(9);
					break;
				case 1:
					if (Player.wingLevel>0)
						Player.wingLevel--;
					
					
					
					
					// Below gunLevel 3 two streams converge by 5 degrees per volley while stage is
					// under 18. The cycle is 22 frames.
					if (gunLevel<3)
					{
						// The term (stage-stage%3)/3*5 steps by 5 per volley. Stage 1 gives -190
						// and 190, stage 7 gives -180 and 180, and stage 16 gives -165 and 165.
						if (stage < 18 && stage%3==1)
						{
							shooting = true;
							
							graphics.spawnAtAngle(7,originX-20.0f,originY+10.0f,(float)(((stage-(stage%3))/3)*5-190),35,scale);
							graphics.spawnAtAngle(7,originX+20.0f,originY+10.0f,(float)(190-((stage-(stage%3))/3)*5),35,scale);
						}
						else if (stage == 18)
						{
							shooting = false;
						}
						else if (stage >=22)
							stage = 0;
					}
					

					// This switch runs after the reset above. So on the frame stage reaches 22 and
					// is set to 0, case 1's stage%3==0 test sees 0 and fires its ±15 volley.
					switch(gunLevel)
					{
					default:
						break;
				
					// Fall-through stacks the volleys: ±30 on stages 2, 5, …, 17, ±15 on stages 0,
					// 3, …, 15, and three straight shots on stages 1, 4, …, 16. So gunLevel 2
					// fires on every stage below 18.
					case 2:
						if (stage < 18 && stage%3==2)
						{
							graphics.spawnAtAngle(7,originX-10.0f,originY+10.0f,(float)(30),35,scale);
							graphics.spawnAtAngle(7,originX+10.0f,originY+10.0f,(float)(30),35,scale);
							
							graphics.spawnAtAngle(7,originX-10.0f,originY+10.0f,(float)(-30),35,scale);
							graphics.spawnAtAngle(7,originX+10.0f,originY+10.0f,(float)(-30),35,scale);
							GameScreen.playEvent(8);
						}
					case 1:
						if (stage < 18 && stage%3==0)
						{
							graphics.spawnAtAngle(7,originX-10.0f,originY+10.0f,(float)(15),35,scale);
							graphics.spawnAtAngle(7,originX+10.0f,originY+10.0f,(float)(15),35,scale);
							
							graphics.spawnAtAngle(7,originX-10.0f,originY+10.0f,(float)(-15),35,scale);
							graphics.spawnAtAngle(7,originX+10.0f,originY+10.0f,(float)(-15),35,scale);
							GameScreen.playEvent(8);
						}
					case 0:
						if (stage < 18 && stage%3==1)
						{
							graphics.spawnAtAngle(7,originX-0.0f,originY-10.0f,0.0f,35,scale);
							graphics.spawnAtAngle(7,originX-30.0f,originY+10.0f,0.0f,35,scale);
							graphics.spawnAtAngle(7,originX+30.0f,originY+10.0f,0.0f,35,scale);
							GameScreen.playEvent(8);
						}
						break;
						
					case 3:
						// stage reaches 2 every other frame and fires a ring of 12 shots 30 apart,
						// turned by tick. playEvent(8) is inside the loop, so it is raised 12
						// times per ring.
						if (stage>=2)
						{
								shooting = true;
								for (int i=0;i<12;i++)
								{
									graphics.spawnAtAngle(8,originX,originY,
											i*30+tick,35,scale);
									GameScreen.playEvent(8);
								}
								
								if (tick>360)
									tick-=360;
								stage = 0;
								break;

							
						}
						
						break;

					}
					
					
					
					break;
					
			case 2:
				
				if (Player.wingLevel>0)
					Player.wingLevel--;
				
				if (gunLevel<3)
				{
					// Stages 1, 4, …, 16 fire a pair at ±2 from 15 either side, and stages 3, 6,
					// …, 15 fire a centre shot. Stage is already incremented here, so it is never
					// 0. Stage 18 clears shooting and 22 resets.
					if (stage < 18 && stage%3==1)
					{
						shooting = true;
						graphics.spawnAtAngle(7,originX-15.0f,originY,-2.0f,35,scale);
						graphics.spawnAtAngle(7,originX+15.0f,originY,2.0f,35,scale);
						GameScreen.playEvent(8);
					}
					else
					if (stage < 18 && stage%3==0)
					{
						shooting = true;
						
						graphics.spawnAtAngle(7,originX,originY,0.0f,35,scale);
						GameScreen.playEvent(8);
					}
					else
					if (stage == 18)
					{
						shooting = false;
					}
					else if (stage >=22)
						stage = 0;
				}
				
				// Fall-through order: tick 8 fires ±30, tick 10 ±90 and tick 12 ±150. The cycle
				// wraps at 50, longer than the other side patterns, and spawns use scale*3f.
				switch (gunLevel)
				{
				default:
					break;
				
				case 2:
					if (tick==12)
					{
						graphics.spawnEffect(50,originX,originY,0.0f,90,150,scale*3f);				
						graphics.spawnEffect(50,originX,originY,0.0f,90,-150,scale*3f);
						GameScreen.playEvent(7);
					}
				case 1:
					if (tick==8)
					{
						graphics.spawnEffect(50,originX,originY,0.0f,70,30,scale*3f);				
						graphics.spawnEffect(50,originX,originY,0.0f,70,-30,scale*3f);
						GameScreen.playEvent(7);
					}
				case 0:
					if (tick==10)
					{
						graphics.spawnEffect(50,originX,originY,0.0f,80,90,scale*3f);				
						graphics.spawnEffect(50,originX,originY,0.0f,80,-90,scale*3f);
						GameScreen.playEvent(7);
					}
					else
						if (tick>=50)
						{
							tick=0;
						}
					
				
					
					break;
				case 3:
					if (tick >=3 )
					{
						// Every third frame one shot, with values from randomRange(60, 100) and
						// randomRange(0, 360), at plain scale rather than scale*3f.
						graphics.spawnEffect(50,originX,originY,0.0f,(float)(DrawUtil.randomRange(60, 100)),(float)(DrawUtil.randomRange(0, 360)),scale);	
						tick=0;
						GameScreen.playEvent(7);
					}
					
			}
			
			
			break;
				
			}
			break;
			case 4:
				
				switch(weapon)
				{
				case 0:				
					if (Player.wingLevel>0)
						Player.wingLevel--;
					
					// Three-frame cycle: stage 2 sets shooting, and stage 3 fires a pair 30 apart,
					// clears shooting and resets. So shooting is true only between the stage 2 and
					// stage 3 calls.
					if (stage >= 3)
					{
							graphics.spawn(2,originX-15,originY,0.0f,-40,scale/2f);	
							graphics.spawn(2,originX+15,originY,0.0f,-40,scale/2f);	
							shooting = false;
							
							stage = 0;
							GameScreen.playEvent(8);

					}
					else
						if (stage == 2)
							shooting = true;
						
					

					switch (gunLevel)
					{
					default:
						break;
					// gunLevels 0 to 2 share a 20-frame period and differ only in the fifth
					// argument (1, 2, 3) and the scale multiplier (2, 3, 4).
					case 0:
						if (tick>=20)
						{
							graphics.spawnEffect(41,originX,originY,0.0f,1,160,scale*2f);				
							graphics.spawnEffect(41,originX,originY,0.0f,1,-160,scale*2f);
							GameScreen.playEvent(7);
							tick=0;
						}
						
						break;
						
					case 1:
						if (tick>=20)
						{
							graphics.spawnEffect(41,originX,originY,0.0f,2,160,scale*3f);				
							graphics.spawnEffect(41,originX,originY,0.0f,2,-160,scale*3f);
							GameScreen.playEvent(7);
							tick=0;
						}
						
						break;
						
					case 2:
						if (tick>=20)
						{
							graphics.spawnEffect(41,originX,originY,0.0f,3,160,scale*4f);				
							graphics.spawnEffect(41,originX,originY,0.0f,3,-160,scale*4f);
							GameScreen.playEvent(7);
							tick=0;
						}
						
						break;
						
					case 3:
						// gunLevel 3 runs a 30-frame sweep. The angle steps through ±115, ±65, ±15,
						// ±65, ±115 and ±165, each shot with a random speed from randomRange(1,
						// 4).
						if (tick>=30)
						{
							// Tick 30 fires ±165 and resets, so it both ends the cycle and
							// supplies its sixth pair.
							graphics.spawnEffect(41,originX,originY,0.0f,(float)(DrawUtil.randomRange(1, 4)),165,scale);	
							graphics.spawnEffect(41,originX,originY,0.0f,(float)(DrawUtil.randomRange(1, 4)),-165,scale);
							GameScreen.playEvent(7);
							tick=0;
						}
						else
						if (tick==25)
						{
							graphics.spawnEffect(41,originX,originY,0.0f,(float)(DrawUtil.randomRange(1, 4)),115,scale);	
							graphics.spawnEffect(41,originX,originY,0.0f,(float)(DrawUtil.randomRange(1, 4)),-115,scale);
							GameScreen.playEvent(7);
						}
						else
						if (tick==20)
						{
							graphics.spawnEffect(41,originX,originY,0.0f,(float)(DrawUtil.randomRange(1, 4)),65,scale);	
							graphics.spawnEffect(41,originX,originY,0.0f,(float)(DrawUtil.randomRange(1, 4)),-65,scale);
							GameScreen.playEvent(7);
						}
						else
						if (tick==15)
						{
							graphics.spawnEffect(41,originX,originY,0.0f,(float)(DrawUtil.randomRange(1, 4)),15,scale);	
							graphics.spawnEffect(41,originX,originY,0.0f,(float)(DrawUtil.randomRange(1, 4)),-15,scale);
							GameScreen.playEvent(7);
						}
						else
						if (tick==10)
						{
							graphics.spawnEffect(41,originX,originY,0.0f,(float)(DrawUtil.randomRange(1, 4)),65,scale);	
							graphics.spawnEffect(41,originX,originY,0.0f,(float)(DrawUtil.randomRange(1, 4)),-65,scale);
							GameScreen.playEvent(7);
						}
						else
						if (tick==5)
						{
							graphics.spawnEffect(41,originX,originY,0.0f,(float)(DrawUtil.randomRange(1, 4)),115,scale);	
							graphics.spawnEffect(41,originX,originY,0.0f,(float)(DrawUtil.randomRange(1, 4)),-115,scale);
							GameScreen.playEvent(7);
						}

					}
					
					
					
					
					
					break;
				case 1:
					
					int shootBullet;
					if (Player.wingLevel>0)
						Player.wingLevel--;
					
					// gunLevel 3 switches every volley below to bullet type 3. The cases fall through,
					// so the choice must be made before the switch.
					if (gunLevel == 3)
						shootBullet = 3;
					else
						shootBullet = 2;
					
					switch (gunLevel)
					{
					// Any gunLevel outside 0..3 skips every volley and leaves stage and shooting
					// untouched.
					default:
						break;
					
					case 3:
						// For gunLevel 3, stage is held to 0..2 and control falls into cases 2, 1 and
						// 0. The stage%3==1 volleys then fire every third frame instead of
						// stopping at 12.
						if(stage>=3)
							stage = 0;
					case 2:
						
						
						// Below gunLevel 3, stages 1, 4, 7 and 10 fire, four volleys per 17-frame
						// cycle. Each volley spawns 15 shots at gunLevel 2 and 3 (±24, ±12 and 0
						// from three guns), 9 at gunLevel 1 and 3 at gunLevel 0.
						if (stage % 3 == 1 && stage<12)
						{
							graphics.spawnAtAngle(shootBullet,
									originX,
									originY-10,
									-24,
									30,
									scale*0.6f);
							graphics.spawnAtAngle(shootBullet,
									originX-14,
									originY,
									-24,
									30,
									scale*0.6f);
							graphics.spawnAtAngle(shootBullet,
									originX+14,
									originY,
									-24,
									30,
									scale*0.6f);
							
							
							graphics.spawnAtAngle(shootBullet,
									originX,
									originY-10,
									24,
									30,
									scale*0.6f);
							graphics.spawnAtAngle(shootBullet,
									originX-14,
									originY,
									24,
									30,
									scale*0.6f);
							graphics.spawnAtAngle(shootBullet,
									originX+14,
									originY,
									24,
									30,
									scale*0.6f);
							
							
							GameScreen.playEvent(8);
						}

					case 1:
	
						if (stage % 3 == 1 && stage<12)
						{
							graphics.spawnAtAngle(shootBullet,
									originX,
									originY-10,
									-12,
									30,
									scale*0.6f);
							graphics.spawnAtAngle(shootBullet,
									originX-14,
									originY,
									-12,
									30,
									scale*0.6f);
							graphics.spawnAtAngle(shootBullet,
									originX+14,
									originY,
									-12,
									30,
									scale*0.6f);
							
							
							graphics.spawnAtAngle(shootBullet,
									originX,
									originY-10,
									12,
									30,
									scale*0.6f);
							graphics.spawnAtAngle(shootBullet,
									originX-14,
									originY,
									12,
									30,
									scale*0.6f);
							graphics.spawnAtAngle(shootBullet,
									originX+14,
									originY,
									12,
									30,
									scale*0.6f);
							
							
							GameScreen.playEvent(8);
						}
					
					
					case 0:
						// shooting follows stage directly: it is true below 12 and false from 12
						// until the reset at 17. At gunLevel 3 stage never passes 2, so it stays
						// true.
						if (stage<12)
							shooting = true;
						else
							shooting = false;						

						if (stage % 3 == 1 && stage<12)
						{
							graphics.spawnAtAngle(shootBullet,
									originX,
									originY-10,
									0.0f,
									30,
									scale*0.6f);
							graphics.spawnAtAngle(shootBullet,
									originX-14,
									originY,
									0,
									30,
									scale*0.6f);
							graphics.spawnAtAngle(shootBullet,
									originX+14,
									originY,
									0,
									30,
									scale*0.6f);
							
							
							GameScreen.playEvent(8);
						}

						// Every gunLevel from 0 to 3 reaches this reset by fall-through, but at
						// gunLevel 3 it never triggers.
						if (stage>=17)
							stage = 0;
					}
					
					break;
				case 2:
					shooting = true;
					// Five spawns on every call, at fixed coordinates rather than ones built from
					// originX/originY, and with no stage gate.
					graphics.spawn(40,0,-40,0.0f,0.0f,scale/10.0f);
					graphics.spawn(40,-3,-30,0.0f,0.0f,scale/10.0f);
					graphics.spawn(40,3,-30,0.0f,0.0f,scale/10.0f);
					graphics.spawn(40,-6,-20,0.0f,0.0f,scale/10.0f);
					graphics.spawn(40,6,-20,0.0f,0.0f,scale/10.0f);
					GameScreen.playEvent(10);
							
					
					switch(gunLevel)
					{
					case 1:
						// The wing shots need wingLevel at exactly 10, and only gunLevel other than 0
						// raise it. This means wingLevel must have climbed for ten frames first.
						if (Player.wingLevel==10)
						{
							// stage resets only when this volley fires, so it keeps counting while
							// wingLevel is below 10. The first volley comes on the call after
							// wingLevel reaches 10, and after that a pair fires every fourth
							// frame.
							if (stage >=4)
							{
								graphics.spawn(2,originX-100,originY,0,-30,scale*3f);
								graphics.spawn(2,originX+100,originY,0,-30,scale*3f);
								GameScreen.playEvent(8);
								stage = 0;
							}
						}
						break;
					case 2:
						if (Player.wingLevel==10)
						{
							if (stage >=4)
							{
								// gunLevel 2 turns each wing shot into a ±5 pair.
								graphics.spawnAtAngle(2,originX-100,originY,5,30,scale*3f);									
								graphics.spawnAtAngle(2,originX-100,originY,-5,30,scale*3f);
								graphics.spawnAtAngle(2,originX+100,originY,5,30,scale*3f);
								graphics.spawnAtAngle(2,originX+100,originY,-5,30,scale*3f);
								GameScreen.playEvent(8);
								stage = 0;	
							}
						}
						break;
								
					case 3:
						// Stage 1 gives -28, stage 30 gives 30 and stage 31 gives 28. At stage 60
						// the angle is -30 and then stage resets, so the sweep repeats every 60
						// frames.
						int angle = stage*2-30;
						if (stage>30)
							angle = 90-stage*2;
						if (stage>=60)
							stage=0;
	
						
						// Three shots per side in a small triangle at x ±100, not offset by
						// originX. The right side uses the negated angle, so the two sweeps mirror
						// each other.
						graphics.spawnEffect(40,-100,-20,0.0f,8,angle,scale/10.0f);
						graphics.spawnEffect(40,-100-3,-10,0.0f,8,angle,scale/10.0f);
						graphics.spawnEffect(40,-100+3,-10,0.0f,8,angle,scale/10.0f);
					
						
						graphics.spawnEffect(40,100,-20,0.0f,8,0-angle,scale/10.0f);
						graphics.spawnEffect(40,100+3,-10,0.0f,8,0-angle,scale/10.0f);
						graphics.spawnEffect(40,100-3,-10,0.0f,8,0-angle,scale/10.0f);
						break;
					
					}
					
					
					// This update runs after the wing checks, so those checks see the value left
					// by the previous call. One frame at gunLevel 0 drops wingLevel below 10 and
					// silences the wings until a frame at a higher gunLevel restores it.
					if (gunLevel==0)
					{
						if (Player.wingLevel>0)
							Player.wingLevel--;
					}
					else
					{
						if (Player.wingLevel<10)
							Player.wingLevel++;
						
					}
					
					break;
				}
			
				break;
	

		}
	}
}
