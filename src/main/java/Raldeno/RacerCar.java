package Raldeno;

/**
 * A kart on the track. controlMode 1 is the player, 0 is the computer, and any other value replays
 * positions from the renderer's first finisher. raceState 0 is placed but not started, 1 is racing
 * and 2 is finished.
 */
final class RacerCar {

	public RacerCar()
	{
		accel = 200.0F;
		brakeForce = 300.0F;
		outPos = new Vec2();
		aiVec = new Vec2();

		carStats = new SceneObject();

		carStats.width = 85.0F;
		carStats.height = 40.0F;

		// The static slot count must be set before the size arrays below are built from it.
		TrackTexture.frameSlots = TrackTexture.maxSlots;
		carStats.kind = 0;

		// sprite sizes grow linearly from the base scale up to full size
		float scale = Application_kart.renderer.getPathProgress();
		// At least two slots are needed, or this divides by zero. Example: a base scale of 0.5
		// with 6 slots gives a step of 0.1, so the sizes run 0.5, 0.6, ... 1.0 of full size.
		float step = (1.0F - scale) / (TrackTexture.frameSlots - 1);

		int w[] = new int[TrackTexture.frameSlots];
		int h[] = new int[TrackTexture.frameSlots];

		for (int stepValue = 0; stepValue < TrackTexture.frameSlots; stepValue++)
		{
			w[stepValue] = (int)(Application_kart.renderer.camera.scale * carStats.width * (scale + stepValue * step));
			h[stepValue] = (int)(Application_kart.renderer.camera.scale * carStats.height * (scale + stepValue * step));
		}

		sprites = new TrackTexture[7];

		sprites[0] = RaceScene.getImageLoader().getOrLoad("/kart_35.png", 0, 1, w, h);
		sprites[1] = RaceScene.getImageLoader().getOrLoad("/kart_20.png", 0, 1, w, h);
		sprites[2] = RaceScene.getImageLoader().getOrLoad("/kart_10.png", 0, 1, w, h);
		sprites[3] = RaceScene.getImageLoader().getOrLoad("/kart_0.png", 0, 1, w, h);

		// Helmet sprites share the kart width but are one third of its height.
		for (int stepValue = 0; stepValue < TrackTexture.frameSlots; stepValue++)
		{
			w[stepValue] = (int)(Application_kart.renderer.camera.scale * carStats.width * (scale + stepValue * step));
			h[stepValue] = (int)(Application_kart.renderer.camera.scale * (carStats.height / 3F) * (scale + stepValue * step));
		}

		helmetSprites = new TrackTexture[7];

		helmetSprites[0] = RaceScene.getImageLoader().getOrLoad("/kask_blue_35.png", 0, 1, w, h);
		helmetSprites[1] = RaceScene.getImageLoader().getOrLoad("/kask_blue_20.png", 0, 1, w, h);
		helmetSprites[2] = RaceScene.getImageLoader().getOrLoad("/kask_blue_20.png", 0, 1, w, h);
		helmetSprites[3] = RaceScene.getImageLoader().getOrLoad("/kask_blue_0.png", 0, 1, w, h);

		raceState = 0;
		controlMode = 0;
		braking = 0;
		accelScale = 1.0F;
		speedScale = 1.0F;
		steerScale = 1.0F;
		nitroBoost = 1.3F;
		lapTime = 100;
		riderIndex = -1;
		nitroAnim = null;

	}

	/**
	 * Returns 1 if another kart is ahead within max_dist and aims at the same lane. The exact
	 * float compare works because lane targets are only ever set to -0.6, 0 or 0.6.
	 */
	private int hasCarAhead(float steerDir, float max_dist)
	{
		for (int i = 0; i < otherCount; i++)
		{
			float dist = others[i].distance - distance;

			if (dist < max_dist && dist > 0.0F && others[i].steerTarget == steerDir)
			{
				return 1;
			}
		}

		return 0;
	}

	public final float getTrackPos()
	{
		return trackPos;
	}

	public final float getDistance()
	{
		return distance;
	}

	public final float getSteerAngle()
	{
		return steerAngle;
	}

	public final float getSpeed()
	{
		return speed;
	}

	public final float getSpeedRatio()
	{
		// A zero speedScale or maxSpeed makes this infinite or NaN.
		return speed / (maxSpeed * speedScale);
	}

	public final void startBraking(int ignored)
	{
		braking = 1;
	}

	public final void centerSteer(int ignored)
	{
		steerDir = 0;
	}

	public final int isSteeringLeft()
	{
		return steerDir >= 0 ? 0 : 1;
	}

	public final int isSteeringRight()
	{
		return steerDir > 0 ? 1 : 0;
	}

	/**
	 * The player keeps the given stats, while the computer has both acceleration and top speed
	 * multiplied by accelScale. Other modes only reset raceState.
	 */
	public final void placeAt(float trackPos, float laneOffset, float maxSpeed, float acceleration)
	{
		if (controlMode == 1)
		{
			this.laneOffset = laneOffset;
			steerAngle = this.laneOffset;

			accel = acceleration;
			this.maxSpeed = maxSpeed;

			this.trackPos = trackPos;
			distance = this.trackPos;
		}
		else
		if (controlMode == 0)
		{
			this.laneOffset = laneOffset;
			accel = acceleration * accelScale;
			this.maxSpeed = maxSpeed * accelScale;

			this.trackPos = trackPos;
			steerAngle = this.laneOffset;
			distance = this.trackPos;
		}

		raceState = 0;
	}

	/**
	 * Each slot holds the race time at which that lap was completed. 0 means not reached yet, so a
	 * lap finished at exactly time 0 would not register.
	 */
	public final void setCheckpointCount(int count)
	{
		checkpointCount = count;
		checkpointTimes = new float[checkpointCount];

		for (int i = 0; i < checkpointCount; i++)
		{
			checkpointTimes[i] = 0.0F;
		}
	}

	public final void initRace()
	{
		lapTime = 100;
		track = Application_kart.renderer.getTrack().head;
		lapFlag = 0;

		if (controlMode == 1)
		{
			nitroAnim = new TileAnimation();
			nitroAnim.loadSheet("/NitroAnim.png", 16, 16);
			nitroAnim.addFrame(0, 200, 0, 0);
			nitroAnim.addFrame(1, 200, 0, 0);
			nitroAnim.addFrame(2, 200, 0, 0);
			nitroAnim.addFrame(3, 200, 0, 0);

			steerTarget = laneOffset;
			steerAngle = laneOffset;
			steerRate = 0.0F;

			track = Application_kart.renderer.getTrack().head;
			speed = 0.0F;
			prevTrackPos = trackPos;
			// -10000 means no previous heading, so the first frame after start applies no curve
			// drift.
			prevAngle = -10000F;

		}
		else
		if (controlMode == 0)
		{
			steerTarget = laneOffset;
			steerAngle = laneOffset;

			track = Application_kart.renderer.getTrack().head;
			speed = 0.0F;

			float dir = Application_kart.renderer.getTrack().getBankAt(trackPos, steerAngle, track, outPos, aiVec);
			dir = dir >= 0.0F ? dir : -dir;

			// The computer starts aiming below top speed on banked track. Example: a bank of -0.25
			// gives 0.75 * maxSpeed.
			targetSpeed = (1.0F - dir) * maxSpeed;
		}

		raceState = 1;
		nitroTimer = 0.0F;
	}

	public final void update()
	{

		// player-controlled kart
		if (controlMode == 1)
		{
			// Records one (distance, lateral) sample per whole elapsed second, including roll-out
			// after the finish. Sample k is added once the elapsed time reaches second k.
			if (raceState == 1 || raceState == 2 && speed > 0.0F)
			{

				if (Application_kart.renderer.getNextFinisher() != null)
				{

					int lastUpdate = Application_kart.renderer.getNextFinisher().pointCount();

					int index = (int)Application_kart.renderer.elapsedTime;
					if (index == lastUpdate)
					{
						Application_kart.renderer.getNextFinisher().addPoint(distance, steerAngle);

					}
				}

			}

			// nitroTimer above 0 is boost time left, below 0 is cooldown counting up to 0, and
			// exactly 0 means nitro is ready.
			if (nitroTimer > 0.0F)
			{
				if (nitroAnim != null)
				{
					nitroAnim.update();
				}

				nitroTimer -= Application_kart.renderer.timeStep;

				if (nitroTimer < 0.0F)
				{
					// negative timer counts down the cooldown
					nitroTimer = -10F;

					if (nitroAnim != null)
					{
						nitroAnim.stop();
					}
				}

			}
			else
			if (nitroTimer < 0.0F)
			{
				nitroTimer += Application_kart.renderer.timeStep;

				if (nitroTimer > 0.0F)
				{
					nitroTimer = 0.0F;
				}
			}

			updateSteering();

			// curves push the kart outwards
			if (speed > 0.0F && prevTrackPos != trackPos)
			{
				Application_kart.renderer.getTrack().getBankAt(prevTrackPos, 0.0F, null, posVecB, posVecA);
				Application_kart.renderer.getTrack().getBankAt(trackPos, 0.0F, track, diffVec, posVecA);

				diffVec.x -= posVecB.x;
				diffVec.y -= posVecB.y;

				diffVec.normalize();

				float angle = Vec2.angleOf(diffVec);

				if (prevAngle > -10000F)
				{
					float dangle = prevAngle - angle;

					// Handles the wrap across 0/360. Example: from 350 to 5 the raw difference is
					// 345, which becomes -15.
					if (dangle >= 300F)
					{
						dangle -= 360F;
					} else
					if (dangle <= -300F)
					{
						dangle += 360F;
					}

					// A 22 degree bend shifts the kart by 0.5 lateral units.
					steerAngle += dangle / 44F;

					// Hitting the track edge clamps the position and scrubs 10% of speed, unless
					// the kart is already slow.
					if (steerAngle < -steerLimit)
					{
						steerAngle = -steerLimitValue;

						if (speed > 30F)
						{
							speed *= 0.9F;
						}
					} else
					if (steerAngle > steerLimit)
					{
						steerAngle = steerLimitValue;

						if (speed > 30F)
						{
							speed *= 0.9F;
						}
					}

					// Snaps to the nearest of three lanes. The computer karts compare against this
					// value.
					if (steerAngle < -0.4F)
					{
						steerTarget = -0.6F;
					} else
					if (steerAngle > 0.4F)
					{
						steerTarget = 0.6F;
					} else
					{
						steerTarget = 0.0F;
					}

					if (Math.abs(dangle) > 0.1F)
					{
						if (dangle > 0.0F)
						{
							speed -= steerAngle * 15F;

						} else
						{
							speed += steerAngle * 15F;
						}
					}
				}

				prevTrackPos = trackPos;
				prevAngle = angle;

			}

			if (raceState == 2)
			{
				targetSpeed = 0.0F;
				braking = 1;

			} else
			if (raceState == 1 && braking == 0)
			{
				if (nitroTimer > 0.0F)
				{
					targetSpeed = maxSpeed * speedScale * nitroBoost;
				} else
				{
					targetSpeed = maxSpeed * speedScale;
				}

				// The player cruises at 80% of the boosted or normal top speed.
				targetSpeed *= 0.8F;
			}

			if (speed < targetSpeed)
			{
				float acc = Application_kart.renderer.timeStep * accel * speedScale;
				speed += acc;

				if (speed > targetSpeed)
				{
					speed = targetSpeed;
				}
			} else
			if (speed > targetSpeed)
			{
				float dec;

				if (braking > 0)
				{
					dec = Application_kart.renderer.timeStep * brakeForce;
				} else
				{
					// With no brake held, the kart coasts down at a quarter of full braking force.
					dec = Application_kart.renderer.timeStep * (brakeForce * 0.25F);
				}

				speed -= dec;

				if (speed < targetSpeed)
				{
					speed = targetSpeed;
				}
			}

			// Steering costs forward travel, up to 50 units per second at full steer rate.
			float factor = speed - Math.abs(steerRate) * 50F;

			if (factor < 0.0F)
			{
				factor = 0.0F;
			}

			factor *= Application_kart.renderer.timeStep;
			int collidingWith = 0;
			// Blocked if another kart would sit 0 to 35 units ahead after this step and within 0.4
			// laterally. The index is stored plus one so 0 means none, and the last match wins.
			for (int i = 0; i < otherCount; i++)
			{
				float dir = others[i].distance - (distance + factor);

				if (dir > 0.0F && dir < 35F && Math.abs(steerAngle - others[i].steerAngle) < 0.4F)
				{
					collidingWith = i + 1;
				}
			}

			if (collidingWith == 0)
			{
				trackPos += factor;
				distance += factor;

				if (trackPos > Application_kart.renderer.getTrack().length)
				{
					trackPos -= Application_kart.renderer.getTrack().length;
					lapFlag = 1;
				} else
				if (trackPos < 0.0F)
				{
					trackPos = Application_kart.renderer.getTrack().length + trackPos;
				}

				// A lap counts only after the wrap and once well past the line, so jitter around
				// the start line and a start just behind it are not counted.
				if (lapFlag == 1 && trackPos > 200F && distance > 300F)
				{
					lapFlag = 0;

					for (int i = 0; i < checkpointCount; i++)
					{
						if (checkpointTimes[i] == 0.0F)
						{
							checkpointTimes[i] = Application_kart.renderer.elapsedTime;

							if (i == checkpointCount - 1)
							{
								raceState = 2;

								if (Application_kart.renderer.getNextFinisher() != null)
								{
									Application_kart.renderer.getNextFinisher().setProgress(Application_kart.renderer.elapsedTime);
								}
							}

							lapTime = Application_kart.renderer.getLapTime();

							break;
						}
					}
				}
			} else
			{
				// On contact this kart slows by 30% and the kart it hit gains 20%.
				targetSpeed *= 0.7F;
				speed *= 0.7F;
				others[collidingWith - 1].speed *= 1.2F;
			}

			Application_kart.renderer.getTrack().getBankAt(trackPos, steerAngle, track, outPos, aiVec);
			carStats.posX = outPos.x;
			carStats.posZ = outPos.y;

		} else
		// computer-controlled kart
		if (controlMode == 0)
		{
			float dir = Application_kart.renderer.getTrack().getBankAt(trackPos, steerAngle, track, outPos, aiVec);
			carStats.posX = outPos.x;
			carStats.posZ = outPos.y;

			if (raceState == 0)
			{
				return;
			}

			float absDir = dir >= 0.0F ? dir : -dir;
			// Example: a bank of 0.5 and maxSpeed 500 give 325, which is higher than the starting
			// target.
			targetSpeed = 1.3F * (1.0F - absDir) * maxSpeed;

			if (raceState == 2)
			{
				targetSpeed = 0.0F;
			}

			float lookahead_dist = 60.0F;
			int pass_left = 1;
			float scanRange = 400F;

			// pass_left drops to 0 when any kart is behind within scanRange.
			for (int i = 0; i < otherCount; i++)
			{
				float dist = distance - others[i].distance;

				if (dist < scanRange && dist > 0.0F)
				{
					pass_left = 0;
					break;
				}
			}

			float op_speed = 0.0F;
			// Finds the first slower kart ahead in the same lane.
			for (int j = 0; j < otherCount; j++)
			{
				float dist = others[j].distance - distance;

				if (dist < scanRange && dist > 0.0F && others[j].steerTarget == steerTarget && others[j].speed < speed)
				{
					op_speed = others[j].speed;
					break;
				}
			}

			if (op_speed > 0.0F)
			{
				if (pass_left > 0)
				{
					if (steerTarget != 0.0F)
					{
						if (hasCarAhead(0.0F, lookahead_dist) == 0)
						{
							steerTarget = 0.0F;
						} else
						{
							targetSpeed = op_speed * 0.9F;
						}
					} else
					if (hasCarAhead(0.6F, lookahead_dist) == 0)
					{
						steerTarget = 0.6F;
					} else
					{
						targetSpeed = op_speed * 0.8F;
						speed = targetSpeed;
					}
				} else
				{
					targetSpeed = op_speed * 0.8F;
					speed = targetSpeed;
				}
			}

			int coming_fromleft = 0;

			// With a clear road, the kart moves one lane toward the bank's side on bends and
			// returns to its own lane otherwise.
			if (op_speed == 0.0F && pass_left > 0)
			{
				if (dir > 0.3F)
				{
					if (laneOffset == -0.6F)
					{
						steerTarget = 0.0F;
					} else
					if (laneOffset == 0.0F)
					{
						steerTarget = 0.6F;
					}
				} else
				if (dir < -0.3F)
				{
					if (laneOffset == 0.6F)
					{
						steerTarget = 0.0F;
					} else
					if (laneOffset == 0.0F)
					{
						steerTarget = -0.6F;
					}
				} else
				{
					if (steerTarget == laneOffset)
					{
						coming_fromleft = 1;
					} else
					{
						coming_fromleft = hasCarAhead(laneOffset, 1000F);
					}

					if (coming_fromleft == 0)
					{
						steerTarget = laneOffset;
					}
				}
			}

			// The computer slides toward its target lane at 0.8 lateral units per second.
			if (steerAngle < steerTarget)
			{
				float angleVel = Application_kart.renderer.timeStep * 0.8F;
				steerAngle += angleVel;

				if (steerAngle > steerTarget)
				{
					steerAngle = steerTarget;
				}
			} else
			if (steerAngle > steerTarget)
			{
				float angleVel = Application_kart.renderer.timeStep * 0.8F;
				steerAngle -= angleVel;

				if (steerAngle < steerTarget)
				{
					steerAngle = steerTarget;
				}
			}

			if (speed < targetSpeed)
			{
				float acc = Application_kart.renderer.timeStep * accel;
				speed += acc;

				if (speed > targetSpeed)
				{
					speed = targetSpeed;
				}
			} else
			if (speed > targetSpeed)
			{
				float dec = Application_kart.renderer.timeStep * brakeForce;
				speed -= dec;

				if (speed < targetSpeed)
				{
					speed = targetSpeed;
				}
			}

			// Unlike the player, the computer loses no travel to steering.
			float factor = speed * Application_kart.renderer.timeStep;
			int collidingWith = 0;
			for (int i = 0; i < otherCount; i++)
			{
				dir = others[i].distance - (distance + factor);

				if (dir > 0.0F && dir < 35F && Math.abs(steerAngle - others[i].steerAngle) < 0.4F)
				{
					collidingWith = i + 1;
				}
			}

			if (collidingWith == 0)
			{
				trackPos += factor;
				distance += factor;

				if (trackPos > Application_kart.renderer.getTrack().length)
				{
					trackPos -= Application_kart.renderer.getTrack().length;
					lapFlag = 1;
				} else
				if (trackPos < 0.0F)
				{
					trackPos = Application_kart.renderer.getTrack().length + trackPos;
				}

				if (lapFlag == 1 && trackPos > 200F && distance > 300F)
				{
					lapFlag = 0;

					for (int i = 0; i < checkpointCount; i++)
					{
						if (checkpointTimes[i] == 0.0F)
						{
							checkpointTimes[i] = Application_kart.renderer.elapsedTime;

							if (i == checkpointCount - 1)
							{
								raceState = 2;
							}

							lapTime = Application_kart.renderer.getLapTimeOf(riderIndex);

							break;
						}
					}
				}
			} else
			{
				targetSpeed *= 0.7F;
				speed *= 0.7F;
				others[collidingWith - 1].speed *= 1.2F;
			}
		} 
		else
		// position driven by a recorded source
		{
			if (raceState >= 1)
			{
				if (Application_kart.renderer.getFirstFinisher() == null)
				{
					return;
				}

				Vec2 sourcePos = new Vec2();
				Application_kart.renderer.getFirstFinisher().interpolate(Application_kart.renderer.elapsedTime, sourcePos);

				distance = sourcePos.x;
				trackPos = distance;

				// Wraps the recorded total distance onto one lap. Example: 2500 on a 1000-long
				// track gives 500.
				int laps = (int)(distance / Application_kart.renderer.getTrack().length);

				trackPos = distance - laps * Application_kart.renderer.getTrack().length;

				steerAngle = sourcePos.y;
				Application_kart.renderer.getTrack().getBankAt(trackPos, steerAngle, track, outPos, aiVec);
				carStats.posX = outPos.x;
				carStats.posZ = outPos.y;
			}

		}

	}

	public final void activateNitro()
	{

		if (controlMode == 1 && raceState == 1)
		{
			if (nitroTimer == 0.0F)
			{
				// Example: a boost of 1.3 gives 4.6 seconds, followed by a 10 second cooldown.
				nitroTimer = 2.0F + nitroBoost * 2.0F;
				braking = 0;
				targetSpeed = maxSpeed * speedScale * nitroBoost;

				if (nitroAnim != null)
				{
					nitroAnim.start();
				}
			}
		}

	}

	public final void releaseBrake()
	{

		if (controlMode == 1 && raceState == 1)
		{
			braking = 0;
			targetSpeed = maxSpeed * speedScale;
		}

	}

	public final void engageBrake()
	{

		if (controlMode == 1 && raceState == 1)
		{
			braking = 1;
			targetSpeed = 0.0F;
		}

	}

	public final void turnRight()
	{

		if (controlMode == 1 && raceState == 1)
		{
			steerDir = 1;
		}

	}

	public final void turnLeft()
	{

		if (controlMode == 1 && raceState == 1)
		{
			steerDir = -1;
		}

	}

	final float getLapProgress()
	{
		// Fraction of the whole race covered, capped at 1.
		float progress = distance / ((float)checkpointCount * Application_kart.renderer.getTrack().length);

		if (progress > 1.0F)
		{

			return 1.0F;
		} else
		{
			return progress;
		}
	}

	public final int getRaceState()
	{
		return raceState;
	}

	public final SceneObject getStats()
	{
		return carStats;
	}

	/**
	 * opponents must hold this car exactly once among its first count entries, so that others is
	 * filled completely.
	 */
	public final void setOpponents(int count, RacerCar opponents[])
	{
		others = new RacerCar[count - 1];
		int i = 0;

		for (int j = 0; j < count; j++)
		{
			if (opponents[j] != this)
			{
				others[i] = opponents[j];
				i++;
			}
		}

		otherCount = i;
	}

	public final void setMode(int mode)
	{
		controlMode = mode;
	}

	public final int getMode()
	{
		return controlMode;
	}

	public final float getSteerRate()
	{
		return steerRate;
	}

	private void updateSteering()
	{

		if (controlMode != 1 || raceState != 1)
		{
			return;
		}

		float dt = Application_kart.renderer.timeStep;

		if (steerDir == 0)
		{
			if (steerRate > 0.0F)
			{
				steerRate -= dt * 3F * steerScale;

				if (steerRate < 0.0F)
				{
					steerRate = 0.0F;
				}
			} else
			if (steerRate < 0.0F)
			{
				steerRate += dt * 3F * steerScale;

				if (steerRate > 0.0F)
				{
					steerRate = 0.0F;
				}
			}
		} 
		else
		if (steerDir == 1)
		{
			steerRate += dt * 3F * steerScale;

			if (steerRate > 1.0F)
			{
				steerRate = 1.0F;
			}
		} else
		if (steerDir == -1)
		{
			steerRate -= dt * 3F * steerScale;

			if (steerRate < -1.0F)
			{
				steerRate = -1.0F;
			}
		}

		steerAngle += dt * steerRate;

		if (steerAngle < -steerLimit)
		{
			steerAngle = -steerLimitValue;

			if (speed > 30F)
			{
				speed *= 0.9F;
			}
		} else
		if (steerAngle > steerLimit)
		{
			steerAngle = steerLimitValue;

			if (speed > 30F)
			{
				speed *= 0.9F;
			}
		}

		if (steerAngle < -0.4F)
		{
			steerTarget = -0.6F;
		} else
		if (steerAngle > 0.4F)
		{
			steerTarget = 0.6F;
		} else
		{
			steerTarget = 0.0F;
		}
	}

	public final int findNextCheckpoint()
	{
		for (int i = 0; i < checkpointCount; i++)
		{
			if (checkpointTimes[i] == 0.0F)
			{
				return i;
			}
		}

		// Returns checkpointCount once every lap is done.
		return checkpointCount;
	}

	public final boolean isNearFinish()
	{
		float distanceToFinish = ((float)checkpointCount * Application_kart.renderer.getTrack().length) - distance;

		if (distanceToFinish < 800F)
		{
			return true;
		} else
		{
			return false;
		}
	}

	public final int getSplitMillis()
	{
		int nextCheckpoint = findNextCheckpoint();
		float previousTime = 0.0F;

		if (nextCheckpoint > 0)
		{
			previousTime = checkpointTimes[nextCheckpoint - 1];
		}

		return (int)(1000F * (Application_kart.renderer.elapsedTime - previousTime));
	}

	public final int getLastCheckpointMillis()
	{
		// 0 until the final lap is recorded.
		return (int)(1000F * checkpointTimes[checkpointCount - 1]);
	}

	final int getSplitTime(int checkpointIndex)
	{
		if (checkpointIndex < findNextCheckpoint())
		{
			if (checkpointIndex == 0)
			{
				return (int)(1000F * checkpointTimes[checkpointIndex]);
			} else
			{
				// Both times are truncated before subtracting, so the splits add up exactly to the
				// truncated total.
				return (int)(1000F * checkpointTimes[checkpointIndex]) - (int)(1000F * checkpointTimes[checkpointIndex - 1]);
			}
		} else
		{
			return 0;
		}
	}

	public final int getLastSplitTime()
	{
		return getSplitTime(checkpointCount - 1);
	}

	final int getBestSplit()
	{
		// 1000000 is the no-split-yet sentinel, so the method returns 0 before any lap.
		int bestTime = 1000000;
		int nextCheckpoint = findNextCheckpoint();

		for (int i = 0; i < nextCheckpoint; i++)
		{
			int splitTime = getSplitTime(i);

			if (splitTime < bestTime)
			{
				bestTime = splitTime;
			}
		}

		if (bestTime < 1000000)
		{
			return bestTime;
		} else
		{
			return 0;
		}
	}

	public final void setCarName(String carName)
	{
		this.carName = new String(carName);
	}

	public final String getCarName()
	{
		return carName;
	}

	public final void setAccelScale(float scale)
	{
		accelScale = scale;
	}

	public final void setSpeedScale(float scale)
	{
		speedScale = scale;
	}

	public final void setNitroBoost(float boost)
	{
		nitroBoost = boost;
	}

	public final void setSteerScale(float scale)
	{
		steerScale = scale;
	}

	public final int getLapTime()
	{
		return lapTime;
	}

	public final void setIndex(int index)
	{
		riderIndex = index;
	}

	/**
	 * 1 when ready. The value falls from 1 to 0 during boost and climbs from 0 to 1 during
	 * cooldown.
	 */
	public final float getNitroRatio()
	{
		if (nitroTimer == 0.0F)
		{

			return 1.0F;
		}

		if (nitroTimer < 0.0F)
		{
			return (nitroTimer + 10F) / 10F;
		} else
		{
			return nitroTimer / (2.0F + nitroBoost * 2.0F);
		}
	}

	/** The rider's place in the race, 0 = first. */
	public final int getSlot()
	{
		return Application_kart.renderer.getRankOf(riderIndex);
	}

	/** The race time, in ms. */
	public final long getElapsedTime()
	{
		return (long)(1000F * Application_kart.renderer.elapsedTime);
	}

	/** The last lap of the rider in the lead, in ms. */
	public final int getLeaderLapTime()
	{
		for (int i = 0; i < otherCount; i++)
		{
			if (others[i].getSlot() == 0)
			{
				return others[i].getLapTime();
			}
		}
		// Falls back to this kart's own lap time when no other kart holds first place.
		return lapTime;
	}

	/** Seconds since the last lap was completed. */
	public final float getPhaseTime()
	{
		return getSplitMillis() / 1000F;
	}

	public final TileAnimation getNitroAnim()
	{
		if (nitroTimer > 0.0F)
		{
			return nitroAnim;
		} else
		{
			return null;
		}
	}

	/**
	 * Lateral edge at which the kart is clamped and slowed.
	 */
	private static float steerLimit = 0.85F;
	private static float steerLimitValue = 0.85F;
	private Vec2 posVecA = new Vec2();
	private Vec2 posVecB = new Vec2();
	private Vec2 diffVec = new Vec2();
	private PathSegment track;
	private int lapFlag = 0;
	private float targetSpeed;
	private float speed;
	private float accel;
	private float brakeForce;
	private float maxSpeed = 500.0F;
	private float laneOffset;
	private Vec2 outPos;
	public Vec2 aiVec;

	private float steerTarget;
	private float steerAngle;
	private float steerRate;
	private RacerCar others[];
	private int otherCount;
	private float trackPos;
	private float distance;
	private int braking;
	private int steerDir;
	private int controlMode;
	private int riderIndex;
	private float prevTrackPos;
	private float prevAngle;

	private int raceState;
	private int checkpointCount;
	private float checkpointTimes[];
	private String carName;
	private float accelScale;
	private float speedScale;
	private float nitroBoost;
	private float steerScale;
	private int lapTime;
	private float nitroTimer;
	private TileAnimation nitroAnim;

	private SceneObject carStats;

	protected TrackTexture sprites[];
	protected TrackTexture helmetSprites[];

}
