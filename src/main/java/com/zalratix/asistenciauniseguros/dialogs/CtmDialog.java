package com.zalratix.asistenciauniseguros.dialogs;

import c.a.u.c0;
import c.a.u.h0;
import c.a.u.q1.g;
import c.a.u.r;
import c.a.u.t;
import c.a.u.u;
import c.a.u.y0;
import c.a.u.z;

import com.zalratix.asistenciauniseguros.network.ButtonLayout;
import com.zalratix.asistenciauniseguros.network.CtmMultiButton;
import com.zalratix.asistenciauniseguros.network.Logger;
import com.zalratix.asistenciauniseguros.network.Utils;

/**
 * Dialogo personalizado con reloj opcional y hasta tres botones.
 */
public class CtmDialog 
{
	/**
	 * One instance serves one dialog at a time. Every show method overwrites the shared fields;
	 * showSimple and showDefault also clear the clock (clockSource, autoClose), and showSimple the
	 * items and extraData. Any other field a method does not set (items, extraData, clockSource,
	 * clockStart, autoClose) keeps the value left by an earlier call on the same instance.
	 */
	private static String logTag = "ShowCtmDialog";
	
	// C O M P O N E N T E S    G U I
	
	// Etiqueta con el estatus del timer
	private h0 timerLabel = null;
	// Timer del reloj
	private g clockTimer = null;
		
	
	// V A R I A B L E S    G L O B A L E S
	
	// Titulo del formulario.
	private String titleText = null;
	// Mensaje mostrado por el formulario.
	private String message = null;
	// Etiqueta del boton Si.
	private String yesLabel = null;
	// Etiqueta del boton neutral.
	private String neutralLabel = null;
	// Etiqueta del boton No.
	private String notLabel = null;
	// Claves de estilo de los botones.
	private String yesKey = "cds_btnYes";
	private String neutralKey = "cds_btnNeutral";
	private String notKey = "cds_btnNot";
	// Listener del manejador de formularios.
	private DialogListener listener = null;
	
	// Tiempo de espera.
	private int timeoutSeconds = 0;
	// Modo de Timer seleccionado (0 = ascendente, 1 = descendente).
	private int mode = 1; 
	// Contador de tiempo
	private int counter = 0;
	// Configuración de reloj activo
	private boolean showClock = false;
	
	// Modo alterno de la etiqueta del reloj
	private boolean alternateTimerMode = false;
	
	// Referencia del formulario.
	private int formId = -1;
	// Propietario del formulario.
	private volatile z sender = null;
	
	// Imagen del titulo cuando no se usa un caracter de icono.
	private c0 contentPanel = null;
	// Estatus de visualización de form.
	private boolean shown = false;
	// Permitir el boton de regreso
	private boolean allowBack = false;
	
	// Formulario principal
	private t dialog = null;
	// Extra de datos para el formulario.
	private String[] items = null;
	// Extra de datos para el formulario.
	private b.a.a.a.c_2 extraData = null;
	// Extra de clase para comunicar informacion arbitraria.
	private Object extraObject = null;
	
	// Formato del icono del titulo
	private String timeFormat = null;
	// Caracter del icono del titulo
	private char separator = CtmMultiButton.separator;
	// Formato de reloj
	private Utils.TimerFormat clockSource = null;
	// Inicio del reloj
	private long clockStart = 0l;
	// Cerrar al finalizar
	private boolean autoClose = true;
	
	
	/**
	 * Tarea del reloj de visualización.
	 */
	private final Runnable clockTask = new Runnable() 
	{
		// Etiqueta de salida a logger.
		String tag = "rTimerClockEvent";

		@Override
		public void run() 
		{
			// With a clockSource, the label text comes from the "tf" value and counter from the
			// "cs" value of Utils.getTimerState. Without one, counter is only advanced by this
			// task.
			try 
			{
				String tf = "";
				
				if(clockSource != null) {
					tf = Utils.getTimerState(clockSource, clockStart).h("tf");
					counter = Utils.getTimerState(clockSource, clockStart).d("cs");
				} // end if
				
				
				// Modes other than 0 and 1 match no case, so the label never updates and button 3
				// is never reported.
				switch(mode) 
				{
					// ---------------------------------------------- //
					//  Reloj ascendente
					// ---------------------------------------------- //
					case 0:
						// Desplegar el contador del reloj
						Logger.logInfo(logTag, tag + "()->counter: " + counter + " Secs[" + tf + "]");
						
						// Ascending: createDialogInEdt2 starts counter at 1. With timeoutSeconds 5
						// the runs show 1, 2, 3, 4, 5, and the fifth run stops the clock and
						// reports button 3.
						if(clockSource == null) {
							timerLabel.o7("1");
							timerLabel.o7("" + counter);	
						} else {
							timerLabel.o7("" + tf);
						} // end if
						
						// Verificar si el tiempo del reloj llego al limite.
						if(counter >= timeoutSeconds) {
							stopClock();
							// Validar si se tiene que disparar el evento
							if(sender != null) {
								// The timeout is reported only when an owner form was given; with
								// a null owner the clock just stops.
								Logger.logInfo(logTag, tag + "()->endAlert...");
								notifyListener(3);
							} // end if
						} // end if
						// Incremented after notifyListener, so the listener received the value
						// that reached the limit.
						counter = counter + 1;
						break;
								
					// ---------------------------------------------- //
					//  Reloj descendente
					// ---------------------------------------------- //		
					case 1:
						// Desplegar el contador del reloj
						Logger.logInfo(logTag, tag + "()->counter: " + counter + " Secs");
						
						// Descending: counter starts at timeoutSeconds and the limit is 0. With 5
						// the runs show 5, 4, 3, 2, 1, 0, so the sixth run fires, one run later
						// than the ascending mode with the same timeout.
						if(clockSource == null) {
							timerLabel.o7("" + timeoutSeconds);
							timerLabel.o7("" + counter);
						} else {
							timerLabel.o7("" + tf);
						} // end if	
	
						// Verificar si el tiempo del reloj llego al limite.
						if(counter <= 0) {
							stopClock();
							// Validar si se tiene que disparar el evento
							if(sender != null) {
								Logger.logInfo(logTag, tag + "()->endAlert...");
								notifyListener(3);
							} // end if
						} // end if
						counter = counter - 1;
						break;
				} // end switch
			} catch (b.a.a.a.b_2 e) {
				Logger.logError(logTag, tag + "()->Error:" + e.toString());
			} // end try
		}
	};
	
	
	/**
	 * Iniciar timer
	 * 
	 * @param form
	 */
	private void startClock(z form) 
	{
		// The timer is tied to the dialog form and started before the dialog is shown.
		clockTimer = new g(clockTask);
		clockTimer.c(1000, true, form);
	}
	
	
	/**
	 * Detener timer
	 */
	private void stopClock() 
	{ 
		// The null check lets the tick, notifyListener and close2 all call this for the same
		// timer.
		if(clockTimer != null) {	
			clockTimer.b();
			clockTimer = null;
		} // end if
	}
	
	
	/**
	 * Metodo principal para la creación del formulario.
	 * Muestra el formulario.
	 */
	private void createDialog() 
	{
		if(c.a.u.j.n()) {
			createDialogInEdt2();
		} else { 
			c.a.u.j.a(new Runnable() {
				@Override
				public void run() {
					createDialogInEdt2();
				}
			});
		} // end if
	}
	
	
	/**
	 * Muestra el formulario en el EDT designado.
	 */
	private void createDialogInEdt2() 
	{
		try 
		{
			// Crear instancia del formulario
			dialog = new t();
			// Crear instancia del fondo principal.
			r containerBackground = new r(new c.a.u.j1.a_2(), "cds_cntBgnDialog");
			// Crear intancia del panel del titulo
			r panelTitle = new r(c.a.u.j1.b_2.t()); 
			// Crear panel de botones.
			r buttonPanel = new r();
			// Crear el panel inferior con el reloj y los botones
			r actionPanel = new r(c.a.u.j1.b_2.t());
			
			// Crear la etiqueta del titulo
			h0 titleLabel = new h0("", "cds_lbTitleDialog");
			// Etiqueta del reloj
			timerLabel = new h0("", "cds_lbTimer");
			// Crear Etiqueta de Linea Separadora
			h0 separatorLabel = new h0(" ", "cds_lbLineDialog");
			// Crear instancia del panel de contenido
			y0 contentArea = new y0();
			// Crear etiqueta con la información del botón No
			c.a.u.g buttonNo = new c.a.u.g(notLabel, notKey);
			// Crear etiqueta con la información del botón Si
			c.a.u.g buttonYes = new c.a.u.g(yesLabel, yesKey);
			// Crear la etiqueta con la información del botón neutral
			c.a.u.g buttonNeut = new c.a.u.g(neutralLabel, neutralKey);
			
			// Boton Si
			buttonYes.w7(new c.a.u.g1.b_2() 
			{
				@Override
				public void L(c.a.u.g1.a_2 e) 
				{
					Logger.logInfo(logTag, "btnYes:OK");
					notifyListener(0);
				}
			});
			
			// Boton No
			buttonNo.w7(new c.a.u.g1.b_2() 
			{
				@Override
				public void L(c.a.u.g1.a_2 e) 
				{
					Logger.logInfo(logTag, "btnNot:OK");
					notifyListener(2);
				}
			});
			
			// Boton neutral
			buttonNeut.w7(new c.a.u.g1.b_2() 
			{
				@Override
				public void L(c.a.u.g1.a_2 e) 
				{
					Logger.logInfo(logTag, "btnNeutral:OK");
					notifyListener(1);
				}
			});
			
			// Conteo de los botones 
			int activeButtons = 0;
			// The count equals the number of non-null labels, 0 to 3, matching the buttons added
			// below.
			activeButtons = countButtons(yesLabel, neutralLabel, notLabel);
			buttonPanel.E8(new ButtonLayout(1, activeButtons));
			buttonPanel.i6("cds_bgnActionButtons");
		
			contentArea.i6("cds_taMessageDialog");
			contentArea.L7(20);
			contentArea.Q7(false);
			contentArea.T7(15);
			
			// Colocar imagen si es que se expecifico el icono como caracter
			c0 icon = null;
			h0 imageLabel = null;
			r imageTitlePanel = null;
			
			// A separator other than CtmMultiButton.separator selects a character icon built from
			// separator and timeFormat; otherwise contentPanel, set only by showWithContent, is
			// used. With neither, the title has no image.
			if(separator != CtmMultiButton.separator) 
			{
				icon = Utils.createNamedCharIcon(separator, timeFormat);
			} else {
				icon = contentPanel;
			} // end if
			
			if(icon != null) {
				// Asignar icono a etiqueta
				imageLabel = new h0(icon);
				// Crear el panel de la imagen con el titulo
				imageTitlePanel = new r(new c.a.u.j1.a_2());
				// Agregar imagen en el lado izquierdo
				imageTitlePanel.O6("West", c.a.u.j1.c_2.p(imageLabel));
				// Agregar titulo
				imageTitlePanel.O6("Center", titleLabel);
			} // end if
			
			// Deficion del Titulo.
			if(titleText != null) {
				titleLabel.o7(titleText);
			} // end if
			
			
			// Definicion del mensaje.
			if(message != null) {
				contentArea.Z7(message);
			} // end if
			
			
			// ---------------------------------------
			// Cargar elemento de las teclas
			// ---------------------------------------
			if(notLabel != null) {
				// Buttons are added in the order No, Yes, Neutral, which report button ids 2, 0
				// and 1. A null label skips its button.
				buttonPanel.M6(buttonNo);
			}
			if(yesLabel != null) {
				buttonPanel.M6(buttonYes);
			} // end if
			if(neutralLabel != null) {
				buttonPanel.M6(buttonNeut);
			} // end if
			
			// ---------------------------------------------------------
			// Colocar reloj de contadores Ascendentes ó Descendentes.
			// ---------------------------------------------------------
			
			// Referencia alternativa
			if(alternateTimerMode == true) {
				timerLabel.l6(true);
			} else {
				timerLabel.z5(true, true);
			} // end if
			
			// Any other mode leaves counter and the timer label as they were.
			switch(mode)
			{
				// -----------------------------------------------------
				//  Reloj ascendente
				// -----------------------------------------------------
				case 0:
					// Colocar valor inicial para iniciar reloj asceondente
					this.counter = 1;
					// Definir etiqueta del tiempo
					if(clockSource == null) {
						timerLabel.o7("1");
					} else {
						// With a clockSource the label starts at "00:00" until the first tick
						// writes the "tf" value.
						timerLabel.o7("00:00");
					} // end if
					break;
					
				// -----------------------------------------------------
				//  Reloj descendente
				// -----------------------------------------------------	
				case 1:
					// Definición inicial del tiempo de reloj descendente
					this.counter = this.timeoutSeconds;
					// Definir etiqueta del tiempo
					if(clockSource == null) {
						timerLabel.o7("" + timeoutSeconds);
					} else {
						timerLabel.o7("00:00");
					} // end if
					break; 
			} // end switch 
			
			// Layouts del formulario
			buttonPanel.u8();
			// Colocar Timer
			if(showClock == true) {
				// Activar Timer
				startClock(dialog); 
			} // end if
			
			
			// Agregar el titulo
			if(icon != null && imageTitlePanel != null) {
				panelTitle.M6(imageTitlePanel);
			} else {
				panelTitle.M6(titleLabel);
			} // end if
			panelTitle.M6(separatorLabel);
			
			actionPanel.M6(timerLabel);
			actionPanel.M6(buttonPanel);
			
			// Colocar los paneles
			containerBackground.O6("North", panelTitle);
			containerBackground.O6("Center", contentArea);
			containerBackground.O6("South", actionPanel);
			
			// Calcular tamaño y ubicacion de la pantalla
			int displayHeight = u.l0().c0();
			
			// w is a twelfth of displayHeight and h a twelfth of displayWidth. For example, 1920
			// and 1080 give w = 160 and h = 90; w fills the first two margins of dialog.nc and h
			// the last two.
			int displayWidth = u.l0().e0();
			
			// Calcular margenes del dialogo.
			int w = displayHeight / 12;
			int h = displayWidth / 12;
			
			// Establecer el BordeLayout para el form.
			dialog.E8(new c.a.u.j1.a_2());
			
			// Definir el ID del form
			dialog.G5("GuiDialog");
			// Definir el BackCommand
			dialog.Ra("", null, new c.a.u.g1.b_2() 
			{
				@Override
				public void L(c.a.u.g1.a_2 e) 
				{
					// Verificar si esta permitido
					Logger.logInfo(logTag, "setBackCommand()->click:back:" + allowBack);
					// Cerrar dialogo actual
					if(allowBack) {
						// With allowBack false this handler closes nothing, yet it still sets
						// shown to false.
						if(sender != null) {
							sender.pb();
						} else {
							dialog.m9();
						} // end if
					}
					shown = false;
				}
			});
			
			
			// Habilitar o deshabilitar el BackButton
			dialog.Xb(allowBack);
			
			dialog.Rb(false);
		
			// Colocar animacion del dialogo.
			dialog.Wb("app_infiniteDialog");
			
			// Agregar el panel principal al form.
			dialog.O6("Center", c.a.u.j1.c_2.p(containerBackground));		
			// Actualizar estatus (show = true)
			shown = true;
			// Notificar inicio del formulario.
			Logger.logInfo(logTag, "createDialogInEdt()->--------------------------------");
			Logger.logInfo(logTag, "createDialogInEdt()->SHOWING DIALOG");
			Logger.logInfo(logTag, "createDialogInEdt()->--------------------------------");
			Logger.logInfo(logTag, "createDialogInEdt()->message:" + message);
			Logger.logInfo(logTag, "createDialogInEdt()->YES    :" + yesLabel);
			Logger.logInfo(logTag, "createDialogInEdt()->NOT    :" + notLabel);
			Logger.logInfo(logTag, "createDialogInEdt()->NEU    :" + neutralLabel);
			Logger.logInfo(logTag, "createDialogInEdt()->--------------------------------");
			// Mostrar dialogo
			dialog.nc(w, w, h, h, false);
			
		} catch (Exception e) {
			Logger.logError(logTag, "createDialogInEdt()->Error:" + e.toString());
			// A failed build leaves shown false, so isShowing reports the dialog as not shown.
			shown = false;
		} // end try
	}

	
	/**
	 * Metodo para notificar la pulsacion de algun botón al Manejador de Formularios
	 * que fue invocado.
	 * @param buttonId Clave del botón pulsado (3 = fin del reloj).
	 */
	private void notifyListener(int buttonId) 
	{
		// Reportar boton pulsado
		if(this.listener != null) {
			// Listener callbacks run in this order: onButton with counter as userInput, then
			// onDismiss, then onItems, onData and onPayload, each only when its extra is set. The
			// dialog itself is not closed here.
			this.listener.onButton(formId, buttonId, this.counter);
		} // end if
		// Reportar cierre del formulario
		if(this.listener != null) {
			this.listener.onDismiss(formId, buttonId);
		} // end if
		// Reportar elementos extra
		if(this.listener != null && this.items != null) {
			this.listener.onItems(formId, buttonId, this.items);
		} // end if
		// Reportar informacion contenida en el form
		if(this.listener != null && this.extraObject != null) {
			this.listener.onData(formId, buttonId, this.extraObject);
		} // end if
		// Reportar informacion contenida en el form
		if(this.listener != null && this.extraData != null) {
			this.listener.onPayload(formId, buttonId, this.extraData);
		} // end if
		// The clock stops on any button unless autoClose is false, which only showWithClock can
		// set; a timeout (button 3) always stops it.
		if(this.autoClose || buttonId == 3) {
			stopClock();
		} // end if
	}
	
	
	/**
	 * Restores the default style keys of the three buttons. showWithContent does not call this.
	 */
	private void resetLabels() {
		this.yesKey = "cds_btnYes";
		this.neutralKey = "cds_btnNeutral";
		this.notKey = "cds_btnNot";
	}	
	
	
	/**
	 * Muestra un formulario con informacion adicional.
	 * @param listener Referencia a la clase escuchadora de eventos de formulario.
	 * @param owner Formulario propietario.
	 * @param separator Caracter del icono del titulo.
	 * @param timeFormat Formato del icono del titulo.
	 * @param _formId Clave del Formulario.
	 * @param _title Titulo del formulario.
	 * @param _message Mensaje mostrado por el formulario.
	 * @param _yesLabel Etiqueta del botón Si.
	 * @param _neutralLabel Etiqueta del botón neutral.
	 * @param _notLabel Etiqueta del botón No.
	 * @param timeoutSeconds Tiempo en segundos del reloj.
	 * @param timerMode Modo del reloj.
	 * @param showClock Activar el reloj.
	 * @param alternate Modo alterno de la etiqueta del reloj.
	 * @param payload Información adicional del form.
	 * @param allowBack Permitir el boton de regreso.
	 */
	public void showWithExtra(DialogListener listener, z owner, char separator, String timeFormat, int _formId, String _title, String _message, String _yesLabel, 
							  String _neutralLabel, String _notLabel, int timeoutSeconds, int timerMode, boolean showClock, 
							  boolean alternate, b.a.a.a.c_2 payload, boolean allowBack)
	{
		// Only this method sets extraData, which is what makes notifyListener call onPayload.
		this.formId = _formId;
		this.titleText = _title;
		this.message = _message;
		this.yesLabel = _yesLabel;
		this.neutralLabel = _neutralLabel;
		this.notLabel = _notLabel;
		this.listener = listener;
		this.timeoutSeconds = timeoutSeconds;
		this.showClock = showClock;
		this.alternateTimerMode = alternate;
		this.sender = owner;
		this.allowBack = allowBack;
		this.extraData = payload;
		this.timeFormat = timeFormat;
		this.separator = separator;
		this.mode = timerMode;
		
		resetLabels();
		
		// Crear formulario.
		createDialog();
	}
	
	
	/**
	 * Muestra un formulario simple.
	 * @param listener Referencia a la clase escuchadora de eventos de formulario.
	 * @param owner Formulario propietario.
	 * @param separator Caracter del icono del titulo.
	 * @param timeFormat Formato del icono del titulo.
	 * @param _formId Clave del Formulario.
	 * @param _title Titulo del formulario.
	 * @param _message Mensaje mostrado por el formulario.
	 * @param _yesLabel Etiqueta del botón Si.
	 * @param _neutralLabel Etiqueta del botón neutral.
	 * @param _notLabel Etiqueta del botón No.
	 * @param timeoutSeconds Tiempo en segundos del reloj.
	 * @param timerMode Modo del reloj.
	 * @param showClock Activar el reloj.
	 * @param alternate Modo alterno de la etiqueta del reloj.
	 * @param allowBack Permitir el boton de regreso.
	 */
	public void showSimple(DialogListener listener, z owner, char separator, String timeFormat, int _formId, String _title, String _message, String _yesLabel, 
						   String _neutralLabel, String _notLabel, int timeoutSeconds, int timerMode, boolean showClock, 
						   boolean alternate, boolean allowBack)
	{
		this.formId = _formId;
		this.titleText = _title;
		this.message = _message;
		this.yesLabel = _yesLabel;
		this.neutralLabel = _neutralLabel;
		this.notLabel = _notLabel;
		this.listener = listener;
		this.timeoutSeconds = timeoutSeconds;
		this.showClock = showClock;
		this.alternateTimerMode = alternate;
		this.sender = owner;
		this.allowBack = allowBack;
		this.items = null;
		this.extraData = null;
		this.clockSource = null;
		this.autoClose = true;
		this.timeFormat = timeFormat;
		this.separator = separator;
		this.mode = timerMode;
		
		resetLabels();
		
		// Crear formulario.
		createDialog();
	}
	
	
	/**
	 * Muestra un formulario con elementos extra.
	 * @param listener Referencia a la clase escuchadora de eventos de formulario.
	 * @param owner Formulario propietario.
	 * @param separator Caracter del icono del titulo.
	 * @param timeFormat Formato del icono del titulo.
	 * @param formId Clave del Formulario.
	 * @param title Titulo del formulario.
	 * @param message Mensaje mostrado por el formulario.
	 * @param yesLabel Etiqueta del botón Si.
	 * @param neutralLabel Etiqueta del botón neutral.
	 * @param notLabel Etiqueta del botón No.
	 * @param timeoutSeconds Tiempo en segundos del reloj.
	 * @param timerMode Modo del reloj.
	 * @param showClock Activar el reloj.
	 * @param alternate Modo alterno de la etiqueta del reloj.
	 * @param items Elementos extra del formulario.
	 * @param allowBack Permitir el boton de regreso.
	 */
	public void showWithItems(DialogListener listener, z owner, char separator, String timeFormat, int formId, String title, String message, String yesLabel, 
							  String neutralLabel, String notLabel, int timeoutSeconds, int timerMode, boolean showClock, boolean alternate, 
							  String[] items, boolean allowBack)
	{
		this.formId = formId;
		this.titleText = title;
		this.message = message;
		this.yesLabel = yesLabel;
		this.neutralLabel = neutralLabel;
		this.notLabel = notLabel;
		this.listener = listener;
		this.timeoutSeconds = timeoutSeconds;
		this.showClock = showClock;
		this.alternateTimerMode = alternate;
		this.sender = owner;
		this.allowBack = allowBack;
		// Only this method sets items, which is what makes notifyListener call onItems.
		this.items = items; 
		this.timeFormat = timeFormat;
		this.separator = separator;
		this.mode = timerMode;
		
		resetLabels();
		
		// Crear formulario.
		createDialog();
	}
	
	
	/**
	 * Muestra un formulario con un reloj externo.
	 * @param listener Referencia a la clase escuchadora de eventos de formulario.
	 * @param owner Formulario propietario.
	 * @param separator Caracter del icono del titulo.
	 * @param timeFormat Formato del icono del titulo.
	 * @param formId Clave del Formulario.
	 * @param title Titulo del formulario.
	 * @param message Mensaje mostrado por el formulario.
	 * @param yesLabel Etiqueta del botón Si.
	 * @param neutralLabel Etiqueta del botón neutral.
	 * @param notLabel Etiqueta del botón No.
	 * @param timeoutSeconds Tiempo en segundos del reloj.
	 * @param clockSource Formato del reloj.
	 * @param start Inicio del reloj.
	 * @param timerMode Modo del reloj.
	 * @param showClock Activar el reloj.
	 * @param alternate Modo alterno de la etiqueta del reloj.
	 * @param autoClose Detener el reloj al pulsar cualquier boton.
	 */
	public void showWithClock(DialogListener listener, z owner, char separator, String timeFormat, int formId, String title, String message, String yesLabel, 
							  String neutralLabel, String notLabel, int timeoutSeconds, Utils.TimerFormat clockSource, long start, int timerMode, boolean showClock, boolean alternate, boolean autoClose)
	{
		this.formId = formId;
		this.titleText = title;
		this.message = message;
		this.yesLabel = yesLabel;
		this.neutralLabel = neutralLabel;
		this.notLabel = notLabel;
		this.listener = listener;
		this.timeoutSeconds = timeoutSeconds;
		this.showClock = showClock;
		this.alternateTimerMode = alternate;
		this.sender = owner;
		this.allowBack = false;
		this.timeFormat = timeFormat;
		this.separator = separator;
		this.mode = timerMode;
		// With clockStart and clockSource set, the tick takes both label and counter from
		// Utils.getTimerState instead of counting on its own.
		this.clockStart = start;
		this.clockSource = clockSource;
		this.autoClose = autoClose;
		
		resetLabels();
		
		// Crear formulario.
		createDialog();
	}
	
	
	/**
	 * Muestra un formulario con una imagen en el titulo.
	 * @param listener Referencia a la clase escuchadora de eventos de formulario.
	 * @param owner Formulario propietario.
	 * @param panel Imagen del titulo.
	 * @param _formId Clave del Formulario.
	 * @param _title Titulo del formulario.
	 * @param _message Mensaje mostrado por el formulario.
	 * @param _yesLabel Etiqueta del botón Si.
	 * @param _neutralLabel Etiqueta del botón neutral.
	 * @param _notLabel Etiqueta del botón No.
	 * @param timeoutSeconds Tiempo en segundos del reloj.
	 * @param timerMode Modo del reloj (no se aplica).
	 * @param showClock Activar el reloj.
	 * @param alternate Modo alterno de la etiqueta del reloj.
	 */
	public void showWithContent(DialogListener listener, z owner, c0 panel, int _formId, String _title, String _message, String _yesLabel, 
								String _neutralLabel, String _notLabel, int timeoutSeconds, int timerMode, boolean showClock, boolean alternate)
	{
		// timeFormat and mode are not set here, so they keep earlier values
		// (1 for mode on a new instance), and the timerMode argument has no
		// effect.
		this.formId = _formId;
		this.separator = CtmMultiButton.separator;
		this.titleText = _title;
		this.message = _message;
		this.yesLabel = _yesLabel;
		this.neutralLabel = _neutralLabel;
		this.notLabel = _notLabel;
		this.listener = listener;
		this.timeoutSeconds = timeoutSeconds;
		this.showClock = showClock;
		this.alternateTimerMode = alternate;
		this.sender = owner;
		this.contentPanel = panel;
		this.allowBack = false;
	
		// Crear formulario.
		createDialog();
	}

	
	
	/**
	 * Metodo para cerrar el formulario regresando al formulario propietario.
	 */
	public void close2() 
	{
		// Detener clock
		if(this.autoClose) {
			// With autoClose false the clock keeps running after close2.
			stopClock();
		} // end if
		
		// Enviar comando de back el form principal
		if(this.sender != null) {
			// Closes through the owner form, then marks the dialog as not shown.
			this.sender.pb();
			Logger.logInfo(logTag, "close()->formSender:" + ((this.sender != null)? this.sender.O1() : null));
		} else {
			Logger.logInfo(logTag, "close()->formSender:null");
		} // end if
		// Actualizar estatus
		this.shown = false;
	}
	
	
	/**
	 * Refresca el formulario.
	 */
	public void refresh() {
		if(this.dialog != null) {
			this.dialog.m9();
		} // end if
	}
	
	
	/**
	 * Regresa el estatus actual del formulario.
	 * @return Estatus del formulario.
	 */
	public boolean isShowing() {
		return this.shown;
	}
	
	
	/**
	 * Cierra el dialogo.
	 */
	public void dismiss() {
		if(this.dialog != null) {
			// Acts on the dialog itself and leaves shown and the clock unchanged, unlike close2.
			this.dialog.pb();
		} // end if
	}
	
	
	/**
	 * Muestra un formulario con etiquetas predefinidas.
	 * @param listener Referencia a la clase escuchadora de eventos de formulario.
	 * @param owner Formulario propietario.
	 * @param separator Caracter del icono del titulo.
	 * @param timeFormat Formato del icono del titulo.
	 * @param formId Clave del Formulario.
	 * @param title Titulo del formulario.
	 * @param message Mensaje mostrado por el formulario.
	 * @param yesLabel Etiqueta del botón Si.
	 * @param neutralLabel Etiqueta del botón neutral.
	 * @param notLabel Etiqueta del botón No.
	 * @param timeoutSeconds Tiempo en segundos del reloj.
	 * @param timerMode Modo del reloj.
	 * @param showClock Activar el reloj.
	 * @param alternate Modo alterno de la etiqueta del reloj.
	 */
	public void showDefault(DialogListener listener, z owner, char separator, String timeFormat, int formId, String title, String message, String yesLabel, 
							String neutralLabel, String notLabel, int timeoutSeconds, int timerMode, boolean showClock, boolean alternate)
	{
		this.formId = formId;
		this.clockSource = null;
		this.autoClose = true;
		this.titleText = title;
		this.message = message;
		this.yesLabel = yesLabel;
		this.neutralLabel = neutralLabel;
		this.notLabel = notLabel;
		this.listener = listener;
		this.timeoutSeconds = timeoutSeconds;
		this.showClock = showClock;
		this.alternateTimerMode = alternate;
		this.sender = owner;
		this.allowBack = false;
		this.timeFormat = timeFormat;
		this.separator = separator;
		this.mode = timerMode;
		
		resetLabels();
		
		// Crear formulario.
		createDialog();
	}
	
	
	/**
	 * Metodo para contar la cantidad de botones que contendra el formulario.
	 * @param yes
	 * @param neutral
	 * @param no
	 * @return Cantidad de botones activos.
	 */
	private int countButtons(String yes, String neutral, String no) 
	{
		// The result is the number of non-null labels, from 0 to 3.
		int buttonCount = 0;
		// No hay botones
		if(yes == null && neutral == null && no == null) {
			buttonCount = 0; 
		// Un boton activo
		} else if(yes == null && neutral == null && no != null) {
			buttonCount = 1;
		// Un boton activo
		} else if(yes == null && neutral != null && no == null) {
			buttonCount = 1;	
		// Dos botones activos
		} else if(yes == null && neutral != null && no != null) {
			buttonCount = 2;	
		// Un boton activo
		} else if(yes != null && neutral == null && no == null) {
			buttonCount = 1;
		// Dos botones activos	
		} else if(yes != null && neutral == null && no != null) {
			buttonCount = 2;
		// Dos botones activos
		} else if(yes != null && neutral != null && no == null) {
			buttonCount = 2;
		// Tres botones activos
		} else if(yes != null && neutral != null && no != null) {
			buttonCount = 3;
		} // end if
		return buttonCount;
	}


}
