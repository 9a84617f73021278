/*
 * Runs a live wallpaper whose drawing is done in native code, driven from Java by a step function
 * that each engine posts to its Handler. Each engine walks a phase machine kept in EngineState. It
 * waits until the service's activeEngine slot is empty and claims it, then initializes native
 * resources. Once the surface exists it builds an EGL window surface and an OpenGL ES 2 context,
 * reports the size, applies settings on the first resume, and then draws frames. Surface and
 * visibility callbacks mostly set flags, which run() acts on at a later step. RenderClock feeds
 * the native side a slowed scene time, and FrameTimer spaces the frames.
 */
package com.lorriren.wallpapers.leaves001;

import android.content.SharedPreferences;
import android.opengl.EGL14;
import android.os.Handler;
import android.os.Process;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Date;
import java.util.Locale;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLSurface;

import app.wallpaper.config.EglConfigChooser;
import app.wallpaper.config.WallpaperPreferenceManager;

public class MainWallPaperService extends WallpaperService {
	public static boolean running = false;
	/**
	 * Engine that owns the native resources, or null when none does; engines in
	 * PROGRESS_WaitingForEngineSwitch poll until this is null before they claim it.
	 */
	public GlWallpaperEngine activeEngine = null;
	
	public static boolean isActiveEngine(MainWallPaperService service, GlWallpaperEngine engine) {
		return service.activeEngine == engine;
	}

	public static void setActiveEngine(MainWallPaperService service, GlWallpaperEngine engine) {
		service.activeEngine = engine;
	}

	/**
	 * Does not tear anything down itself. It moves the owner into PROGRESS_UnloadingForPreview and
	 * clears paused so that isActive() can pass, and the owner's next step then runs unload() and
	 * disposeGL().
	 */
	public static void unloadActiveEngine(MainWallPaperService service) {
		if (service.activeEngine != null) {
			service.activeEngine.logEngine(".setUnload");
			service.activeEngine.state.phase = EngineState.PROGRESS_UnloadingForPreview;
			service.activeEngine.state.paused = false;
			service.activeEngine.scheduleStep();
		}
	}

	public void logService(String message) {
		log("WallpaperService", "  " + message);
	}

	public void log(String tag, String message) {
		Log.d("WWP " + tag, message);
	}

	@Override
	public Engine onCreateEngine() {
		logService("MainWallPaperService.onCreateEngine start");
		running = true;
		logService("MainWallPaperService.onCreateEngine end");
		return new GlWallpaperEngine();
	}

	@Override
	public void onDestroy() {
		logService(".onDestroy start");
		running = false;
		super.onDestroy();
		logService(".onDestroy end");
	}

	public class GlWallpaperEngine extends WallpaperService.Engine implements Runnable {
		/**
		 * Seconds field of the creation time, used only to tag log lines and passed on to
		 * RenderClock; two engines can share the same value.
		 */
		public int secondStamp = (new Date()).getSeconds();

		public final EngineState state;

		public final Handler handler = new Handler();
		public FrameTimer frameTimer = new FrameTimer();

		public GlWallpaperEngine() {
			state = new EngineState();
		}

		public void logEngine(String message) {
			log("GLEngine", secondStamp + " " + message);
		}
		
		/**
		 * Removing the pending callback first keeps at most one queued run() per engine, so
		 * repeated calls from callbacks do not stack steps; the next step runs about 10 ms later.
		 */
		public final void scheduleStep() {
			// 次回のステップの実行スケジュールを設定します。
			handler.removeCallbacks(this);
			handler.postDelayed(this, 10);
		}
		
		/**
		 * Callers make the GL context current first. The thread priority change applies to the
		 * thread running this step. All scene settings reach native code as one JSON-like string;
		 * only PreferenceUpdated is quoted, and the others are inserted as returned.
		 */
		public final void resume() {
			WallpaperPreferenceManager preferenceManager = new WallpaperPreferenceManager(MainWallPaperService.this);

			state.touchEnabled = preferenceManager.getBoolean(R.string.pref_system_touch_enable_key);

			RenderClock renderer = state.renderer;

			renderer.logRender(".onResume start");

			preferenceManager.checkInit();

			int priority = preferenceManager.getBoolean(R.string.pref_system_thread_priority_low_key) ? Process.THREAD_PRIORITY_BACKGROUND : Process.THREAD_PRIORITY_DEFAULT;
			Process.setThreadPriority(priority);

			JniBridge.nativeStoreSetting("{"
					+ "\"scene_type\": " + preferenceManager.getString(R.string.pref_scene_type_key)
					+ ", \"flowers_color_type\": " + preferenceManager.getString(R.string.pref_flowers_color_key)
					+ ", \"flowers_num\": " + preferenceManager.getInt(R.string.pref_flowers_num_key)
					+ ", \"leaves_num\": " + preferenceManager.getInt(R.string.pref_leaves_num_key)
					+ ", \"fallen_leaves_num\": " + preferenceManager.getInt(R.string.pref_fallen_leaves_num_key)

					+ ", \"effect_bg_blur\": " + preferenceManager.getBoolean(R.string.pref_effect_bg_blur_key)

					+ ", \"effect_bg_blind\": " + preferenceManager.getBoolean(R.string.pref_effect_bg_blind_key)
					+ ", \"effect_bg_blind_position\": " + preferenceManager.getInt(R.string.pref_effect_bg_blind_position_key)
					+ ", \"effect_bg_blind_range\": " + preferenceManager.getInt(R.string.pref_effect_bg_blind_range_key)
					+ ", \"effect_bg_blind_brightness\": " + preferenceManager.getInt(R.string.pref_effect_bg_blind_brightness_key)

					+ ", \"shadow_mode\": " + (preferenceManager.getBoolean(R.string.pref_effect_shadow_type_key) ? 1 : 2)
					+ ", \"shrink_screen_size\": " + preferenceManager.getBoolean(R.string.pref_effect_shrink_screen_size_key)

					+ ", \"system_fps_duration\": " + preferenceManager.getString(R.string.pref_system_fps_duration_key)
					+ ", \"PreferenceUpdated\": \"" + preferenceManager.getString(R.string.pref_preference_updated_key) + "\"}");

			renderer.applyTime();

			JniBridge.nativeOnResume();
			renderer.logRender(".onResume end");
		}

		/**
		 * Unbinds the context before destroying the surface and context, then terminates the
		 * display. Fields are nulled and state.gl is cleared, so a second call returns at the null
		 * check.
		 */
		public final void disposeGL() {
			if (state.gl == null) {
				logEngine(".disposeGL canceled");
				return;
			}

			logEngine(".disposeGL start");

			EglConfigChooser gl = state.gl;
			gl.logMessage("GLSettingHelper.dispose start");
			if (gl.eglDisplay != null) {
				EGLSurface noSurface = EGL10.EGL_NO_SURFACE;
				gl.egl.eglMakeCurrent(gl.eglDisplay, noSurface, noSurface, EGL10.EGL_NO_CONTEXT);
				if (gl.eglSurface != null) {
					gl.egl.eglDestroySurface(gl.eglDisplay, gl.eglSurface);
					gl.eglSurface = null;
				}
				if (gl.eglContext != null) {
					gl.egl.eglDestroyContext(gl.eglDisplay, gl.eglContext);
					gl.eglContext = null;
				}
				gl.egl.eglTerminate(gl.eglDisplay);
				gl.eglDisplay = null;
			}
			gl.logMessage("GLSettingHelper.dispose end");

			state.gl = null;
			logEngine(".disposeGL start");
		}

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			logEngine(".onCreate start");
			// WallpaperService delivers onTouchEvent only to engines that ask for touch events.
			setTouchEventsEnabled(true);

			// ステップの実行をスケジュールします。
			state.phase = EngineState.PROGRESS_WaitingForEngineSwitch;
			scheduleStep();
			logEngine(".onCreate end");
		}

		@Override
		public void onDestroy() {
			logEngine(".onDestroy start");
			super.onDestroy();
			logEngine(".onDestroy end");
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
			super.onSurfaceCreated(surfaceHolder);
			logEngine(".onSurfaceCreated start");
			state.surfaceHolder = surfaceHolder;
			state.surfaceCreated = true;
			logEngine(".onSurfaceCreated end");
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
			super.onSurfaceChanged(surfaceHolder, format, width, height);
			logEngine(".onSurfaceChanged start " + width + " x " + height);
			state.sizeChangeRequested = true;
			state.width = width;
			state.height = height;
			logEngine(".onSurfaceChanged end");
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			logEngine(".onSurfaceDestroyed start");
			super.onSurfaceDestroyed(holder);

			// ステップ実行のスケジュールをキャンセルします。
			handler.removeCallbacks(this);

			unload();
			disposeGL();

			state.surfaceActive = false;

			logEngine(".onSurfaceDestroyed end");
		}

		@Override
		public void onVisibilityChanged(final boolean visible) {
			super.onVisibilityChanged(visible);
			logEngine(".onVisibilityChanged start " + visible);

			super.onVisibilityChanged(visible);
			if (visible) {
				// レンダリングスレッドの状態を動かすリクエストをします。
				logEngine("  -> set resume");
				state.resumeRequested = true;
				state.paused = false;

				// 有効なエンジンでは無い場合のみ、プレビュー状態とみなします。
				if (!isActiveEngine(MainWallPaperService.this, this)) {
					// 有効なエンジンがあるなら終了リクエストを出します。
					unloadActiveEngine(MainWallPaperService.this);

					logEngine("  -> _state.PROGRESS_WaitingForEngineSwitch");
					state.phase = EngineState.PROGRESS_WaitingForEngineSwitch;
					state.unloaded = false; // プレビューのときだけは ActiveEngineが切り替わるので、unloadedも解除する
				}

				scheduleStep();
			} else {
				// レンダリングスレッドの状態を動かすリクエストをします。
				logEngine("  -> set pause");
				state.resumeRequested = false; // リクエストの処理に進まないように
				state.paused = true;

				// レンダリングスレッド内のステップ実行がある場合は、スケジュール削除
				if (state.phase == EngineState.PROGRESS_Running) {
					logEngine("  -> remove callback");
					handler.removeCallbacks(this);
				}
			}
			logEngine(".onVisibilityChanged end");
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					if (state.touchEnabled) {
						int action = -1;
						float x = event.getRawX();
						float y = event.getRawY();
						JniBridge.nativeOnTouch(action, x, y);
					}
					break;
				}

				case MotionEvent.ACTION_UP: {
					if (state.touchEnabled) {
						int action = -1;
						float x = event.getRawX();
						float y = event.getRawY();
						JniBridge.nativeOnTouch(action, x, y);
					}
					break;
				}
			}

			super.onTouchEvent(event);
		}

		/**
		 * Runs once per load: the unloaded flag blocks repeats until onVisibilityChanged clears it
		 * for a preview engine. Setting unloaded also makes isActive() false, and
		 * PROGRESS_UnloadingDone makes later steps return. Releasing the active slot lets a
		 * waiting engine claim it on its next poll.
		 */
		public void unload() {
			if (state.unloaded == true) {
				logEngine(".unload canceled");
				return;
			}

			logEngine(".unload start");
			state.unloaded = true;

			// レンダラが存在している場合、レンダラの終了処理をします。
			if (state.renderer != null) {
				state.renderer.logRender(".onSurfaceDestroyed start");
				state.renderer.applyTime();
				JniBridge.nativeOnSurfaceDestroyed();
				state.renderer.logRender(".onSurfaceDestroyed end");
				state.renderer = null;

				// グローバル資源の終了処理
				JniBridge.nativeOnServiceDestroyed();
			}

			WallpaperPreferenceManager preferenceManager = new WallpaperPreferenceManager(MainWallPaperService.this);
			WallpaperPreferenceManager.PreferenceEntry updatedFlag = preferenceManager.findEntry(R.string.pref_preference_updated_key);

			// Clears the stored PreferenceUpdated value to an empty string, the value resume()
			// later sends as "PreferenceUpdated".
			SharedPreferences.Editor preferenceEditor = preferenceManager.prefs.edit();
			preferenceEditor.putString(updatedFlag.key, "");
			preferenceEditor.apply();

			// このエンジンが有効なエンジンであれば解除します
			if (isActiveEngine(MainWallPaperService.this, this)) {
				setActiveEngine(MainWallPaperService.this, null);
			}

			state.phase = EngineState.PROGRESS_UnloadingDone;

			logEngine(".unload end");
		}

		@Override
		public void run() {
			if (!state.isActive()) {
				return;
			}

			if (state.phase == EngineState.PROGRESS_WaitingForEngineSwitch) {
				// 有効なエンジンが未設定(unload完了など)である場合
				if (isActiveEngine(MainWallPaperService.this, null)) {
					logEngine(".run PROGRESS_WaitingExistingInstance");

					// 自分自身が、有効なエンジンになります。
					setActiveEngine(MainWallPaperService.this, this);

					// レンダリング資源を初期化します。
					JniBridge.nativeInit(JniBridge.getApkPath(MainWallPaperService.this));

					state.phase = EngineState.PROGRESS_BeforeSurfaceCreated;
					scheduleStep();
					logEngine(".run PROGRESS_WaitingExistingInstance end");
				} else {
					logEngine("  waiting...");
					scheduleStep();
				}

				return;
			}
			else if (state.phase == EngineState.PROGRESS_BeforeSurfaceCreated) {
				// サーフェイス作成後のタイミングで
				if (state.surfaceCreated) {
					// Each EGL failure skips the remaining EGL calls and is reported only through
					// the log message; the renderer and native surface setup still follow.
					long t1 = System.currentTimeMillis();
					logEngine(".run PROGRESS_BeforeSurfaceCreated start: ");

					// OpenGLESの使用準備をします。
					state.gl = new EglConfigChooser();
					EglConfigChooser gl = state.gl;
					SurfaceHolder surfaceHolder = state.surfaceHolder;
					gl.logMessage("GLSettingHelper.initialize start");
					gl.egl = (EGL10) EGLContext.getEGL();
					gl.logMessage("  eglGetDisplay");
					gl.eglDisplay = gl.egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
					gl.logMessage("  egl.eglInitialize");
					String result;
					// The two-element array receives the EGL major and minor version, which are
					// not used afterwards.
					if (!gl.egl.eglInitialize(gl.eglDisplay, new int[]{-1, -1})) {
						result = "  eglInitialize failed!";
					} else {
						gl.logMessage("  eglChooseConfig");
						gl.eglConfig = gl.chooseConfig(gl.egl, gl.eglDisplay);
						int[] sizes = EglConfigChooser.getConfigAttribs(gl.egl, gl.eglDisplay, gl.eglConfig);
						gl.logMessage(String.format(Locale.US, "    config: (%d, %d, %d, %d)", sizes[0], sizes[1], sizes[2], sizes[3]));
						gl.logMessage("  eglCreateWindowSurface");
						gl.eglSurface = gl.egl.eglCreateWindowSurface(gl.eglDisplay, gl.eglConfig, surfaceHolder, null);
						if (gl.eglSurface == EGL10.EGL_NO_SURFACE) {
							result = "  eglCreateWindowSurface faild!";
						} else {
							gl.logMessage("  eglCreateContext for OpenGLES2");
							// The attribute list requests an OpenGL ES 2 client context and is
							// terminated by EGL_NONE.
							gl.eglContext = gl.egl.eglCreateContext(gl.eglDisplay, gl.eglConfig, EGL10.EGL_NO_CONTEXT, new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
							if (gl.eglContext == EGL10.EGL_NO_CONTEXT) {
								result = "  eglCreateContext faild!";
							} else {
								gl.logMessage("  eglMakeCurrent");
								result = !gl.egl.eglMakeCurrent(gl.eglDisplay, gl.eglSurface, gl.eglSurface, gl.eglContext) ? "  eglMakeCurrent faild!"
										: "GLSettingHelper.initialize end";
							}
						}
					}
					gl.logMessage(result);

					// 親エンジンの識別番号をレンダラに渡します。
					state.renderer = new RenderClock(secondStamp);

					// OpenGLESの初期化
					state.renderer.logRender(".onSurfaceCreated start");
					JniBridge.nativeOnSurfaceCreated();
					state.renderer.logRender(".onSurfaceCreated end");

					state.phase = EngineState.PROGRESS_BeforeSurfaceChanged;
					scheduleStep();
					long t2 = System.currentTimeMillis();
					logEngine(".run PROGRESS_BeforeSurfaceCreated end: " + (t2 - t1) + " msec");
				} else {
					logEngine("  waiting...");
					scheduleStep();
				}

				return;
			}
			else if (state.phase == EngineState.PROGRESS_BeforeSurfaceChanged) {
				// Surfaceが表示された後または、回転などにより解像度が変更されたとき、
				if (state.surfaceActive || state.sizeChangeRequested) {
					logEngine(".run PROGRESS_BeforeSurfaceChanged start");
					state.sizeChangeRequested = false;

					// サーフェイスが表示されたフラグを立てる
					state.surfaceActive = true;

					// このサーフェイスに対してGL操作を行う状態にします
					state.gl.makeCurrent();

					// 解像度など、サーフェイスの属性の変更を通知します。
					state.renderer.logRender(".onSurfaceChanged start");
					state.renderer.applyTime();
					JniBridge.nativeOnSurfaceChanged(state.width, state.height);
					state.renderer.logRender(".onSurfaceChanged end");

					state.phase = EngineState.PROGRESS_BeforeFirstResume;
					scheduleStep();
					logEngine(".run PROGRESS_BeforeSurfaceChanged end");
				} else {
					logEngine("  waiting...");
					scheduleStep();
				}

				return;
			}
			else if (state.phase == EngineState.PROGRESS_BeforeFirstResume) {
				// 初回のリジューム完了待ちの場合、
				if (state.resumeRequested) {
					logEngine(".run PROGRESS_WaitingFirstResume start");
					state.resumeRequested = false;
					state.paused = false;

					// このサーフェイスに対してGL操作を行う状態にします
					state.gl.makeCurrent();

					// Resumeの処理をします。
					resume();
					frameTimer.loadSettings();
					frameTimer.reset();

					state.phase = EngineState.PROGRESS_Running;
					scheduleStep();
					logEngine(".run PROGRESS_WaitingFirstResume end");
				} else {
					logEngine("  waiting...");
					scheduleStep();
				}

				return;
			}
			else if (state.phase == EngineState.PROGRESS_UnloadingForPreview) {
				// プレビューへ切替

				logEngine(".run PROGRESS_UnloadingForPreview start");
				// Afterwards the phase is PROGRESS_UnloadingDone and the active slot is free for
				// the preview engine.
				unload();
				disposeGL();
				logEngine(".run PROGRESS_UnloadingForPreview end");
				return;
			}
			else if (state.phase != EngineState.PROGRESS_Running) {
				// 実行中でない場合は何もしない
				return;
			}

			// ここからは通常モード中の処理です。
			// OpenGLのコンテキスト設定をします。
			state.gl.makeCurrent();

			// Resume要求があれば処理します。
			if (state.resumeRequested) {
				logEngine(".run PROGRESS_Running _state.resume start");
				state.resumeRequested = false;

				// Resumeの処理をします。
				resume();
				frameTimer.loadSettings();
				frameTimer.reset();

				logEngine(".run PROGRESS_Running _state.resume end");
			}

			// サイズ変更があれば通知
			if (state.sizeChangeRequested) {
				logEngine(".run PROGRESS_Running _state.surfaceChanged start");
				state.sizeChangeRequested = false;
				state.renderer.logRender(".onSurfaceChanged start");
				state.renderer.applyTime();
				JniBridge.nativeOnSurfaceChanged(state.width, state.height);
				state.renderer.logRender(".onSurfaceChanged end");

				// A size change also rereads settings and resets the timer, so the next frame
				// takes the first-frame path.
				resume();
				frameTimer.loadSettings();
				frameTimer.reset();
				logEngine(".run PROGRESS_Running _state.surfaceChanged end");
			}

			// 描画をします。

			// 実時間と同調させず、少しだけ低速化させる
			// The elapsed time is read against the previous frame's start before markStart
			// overwrites it. Only 80% of it advances the scene clock, so 100 ms of real time moves
			// _fixedTime by 80 ms. After reset() there is no previous frame: nothing is added, and
			// the first-frame branch below sets startTime.
			if (frameTimer.startTime != 0) {
				// Example: when the elapsed time is 100 ms, the scene clock advances 80 ms. The
				// cast truncates, so 1 ms of elapsed time adds 0.
				state.renderer._fixedTime += (long)(frameTimer.elapsedMillis() * 0.8);
				frameTimer.markStart();
			}

			// タイマーのセット
			state.renderer.applyTime();

			// 描画イベント処理
			JniBridge.nativeOnDrawFrame();

			// 描画完了通知
			if (state.isActive()) {
				state.gl.egl.eglSwapBuffers(state.gl.eglDisplay, state.gl.eglSurface);
			}

			// 次回のフレーム処理タイマーをセット
			long delay = 0;

			// After markStart() above, elapsedTime covers this frame's work. Example with
			// frameDuration 30: 12 ms elapsed gives a delay of 18; 40 ms gives 0; 600 ms is over
			// lateThreshold 500, giving lateDelay 1000.
			if (frameTimer.startTime == 0) {
				// 初回は startTimeがセットされていないのでframeDurationをそのまま使う
				frameTimer.lastTime = System.currentTimeMillis();
				frameTimer.startTime = frameTimer.lastTime;
				delay = frameTimer.frameDuration;
			} else {
				frameTimer.lastTime = System.currentTimeMillis();

				long elapsedTime = (frameTimer.lastTime - frameTimer.startTime);
				if (elapsedTime < frameTimer.frameDuration) {
					delay = frameTimer.frameDuration - elapsedTime;
				} else if (elapsedTime > frameTimer.lateThreshold) {
					delay = frameTimer.lateDelay;
				} else {
					delay = 0;
				}
			}

			// When the engine becomes inactive, no further frame is queued;
			// onVisibilityChanged(true) schedules the next step again.
			handler.removeCallbacks(this);
			if (state.isActive()) {
				handler.postDelayed(this, delay);
			}
		}
	}

	/**
	 * Supplies the time the native side draws with. Unless _useSystemTime is set, that time is
	 * _fixedTime, which run() advances at 80% of real time.
	 */
	public class RenderClock {

		public int _index = 0;
		public boolean _useSystemTime = false;
		public long _fixedTime = 0;

		public RenderClock(int index) {
			_index = index;
		}

		public void logRender(String message) {
			log("GLEngineRender", _index + " " + message);
		}

		public final void applyTime() {
			long time = _useSystemTime ? System.currentTimeMillis() : _fixedTime;
			JniBridge.nativeSetSystemTime(time);
		}
	}

	/**
	 * Times frames in milliseconds. frameDuration is the target frame spacing: 30 by default,
	 * replaced by loadSettings().
	 */
	public class FrameTimer {

		public SharedPreferences _preferences = null;
		public long startTime = 0;
		public long lastTime = 0;
		public long frameDuration = 0;

		public long lateThreshold = 500;
		public long lateDelay = 1000;

		public FrameTimer() {
			frameDuration = 30;
		}

		/**
		 * Only meaningful after startTime is set; with startTime 0 it returns the whole current
		 * epoch time, which is why run() checks startTime first.
		 */
		public long elapsedMillis() {
			return System.currentTimeMillis() - startTime;
		}

		public void loadSettings() {
			_preferences = PreferenceManager.getDefaultSharedPreferences(MainWallPaperService.this);
			// Integer.parseInt throws NumberFormatException if the stored string is not a whole
			// number.
			frameDuration = Integer.parseInt(_preferences.getString("system_fps_duration", "30"));
		}

		public void reset() {
			lastTime = 0;
			startTime = 0;
		}

		public long markStart() {
			startTime = System.currentTimeMillis();
			return startTime;
		}
	}

	/**
	 * Phase values run from 1 to 7, and 0 means the engine has not yet been created. Callbacks and
	 * run() share these flags.
	 */
	public class EngineState {

		private final static int PROGRESS_WaitingForEngineSwitch = 1;
		private final static int PROGRESS_BeforeSurfaceCreated = 2;
		private final static int PROGRESS_BeforeSurfaceChanged = 3;
		private final static int PROGRESS_BeforeFirstResume = 4;
		private final static int PROGRESS_Running = 5;
		private final static int PROGRESS_UnloadingForPreview = 6;
		private final static int PROGRESS_UnloadingDone = 7;

		public int phase;
		public boolean surfaceActive;
		public int width;
		public int height;
		public boolean touchEnabled;
		public boolean surfaceCreated;
		public boolean sizeChangeRequested;

		public boolean resumeRequested;
		public boolean unloaded;

		public boolean paused;

		public SurfaceHolder surfaceHolder;
		public EglConfigChooser gl;

		public RenderClock renderer;

		/**
		 * A step does work only when the engine is neither unloaded nor paused.
		 */
		public boolean isActive() {
			return !unloaded && !paused;
		}

		public EngineState() {
			phase = 0;
			surfaceActive = false;
			width = 0;
			height = 0;
			touchEnabled = false;
			surfaceCreated = false;
			sizeChangeRequested = false;
			unloaded = false;
			resumeRequested = false;
			paused = true;
		}
	}
}
