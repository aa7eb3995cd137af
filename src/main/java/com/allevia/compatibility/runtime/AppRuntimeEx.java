/*
 * Launches a separate Java process that opens a named form as the currently logged-in user.
 * runAppForm reads the server address from MES configuration, loads webstart.properties from it,
 * takes the SO_LAUNCH_CMD launch command, swaps the runtime class for RuntimeEx and appends the
 * user name and form name. The password is read from the form environment by reflection and is
 * handed to the child only through an environment variable. A ProcessMonitor thread then follows
 * the child process until it exits.
 */
package com.allevia.compatibility.runtime;

import com.allevia.compatibility.client.User;
import com.allevia.compatibility.pnuts.Environment;
import com.allevia.compatibility.pnuts.FormEnvironment;
import com.allevia.plantops.common.exceptions.AlleviaException;
import com.talvaria.mes.commons.base.ifc.configuration.MESConfiguration;
import com.talvaria.mes.commons.base.ifc.services.PCContext;
import com.talvaria.mes.commons.base.ifc.services.environment.DummyFormEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Application Oven Runtime 扩展类，用于自定义业务
 */
public class AppRuntimeEx {
	/**
	 * Cache shared by both getProperties overloads; it stays null until the first successful load.
	 */
	private static Properties props = null;
	
	/**
	 * 读取properties
	 * @param url
	 * @param key
	 * @return
	 * @throws AlleviaException
	 */
	public static String getProperties(String url,String key) throws AlleviaException{
		try{
			// Converts the string and delegates, so a malformed address surfaces as an
			// AlleviaException rather than MalformedURLException.
			return getProperties(new URL(url),key);
		}catch (MalformedURLException e) {
			e.printStackTrace();
			throw new AlleviaException("请检查url是否设置正确，"+e.getLocalizedMessage());
		} 
	}
	
	/**
	 * 读取properties
	 * @param url
	 * @param key
	 * @return
	 * @throws AlleviaException
	 */
	public static String getProperties(URL url,String key) throws AlleviaException{
		// Loads only once; every later call reuses the cached set, even when given a different
		// url.
		if (props == null) {
            Properties loaded = new Properties();
            try (InputStream inputStream = url.openConnection().getInputStream()) {
                loaded.load(inputStream);
            } catch (IOException e) {
                e.printStackTrace();
                throw new AlleviaException("请检查Application中AppHostURL是否设置正确，"+e.getLocalizedMessage());
            }
            // Assigned only after load succeeds, so a failed read leaves props null and the next
            // call tries again.
            props = loaded;
        }
        // Returns null when the key is absent from the file.
        return props.getProperty(key);
	}
	
	/**
	 * 执行java命令
	 * @param appName
	 * @param cmd 要执行的命令
	 * @param logCmd 输出到控制台的命令（不含密码）
	 * @throws Exception
	 */
	private static void executeJavaCommand(String appName,String cmd,String logCmd) throws Exception {
		System.out.println("appName: "+appName+"\n javaCommand: "+logCmd);
		// Runtime.exec(String) splits cmd on whitespace, and the child's streams are not read
		// here.
		Runtime.getRuntime().exec(cmd);
	}
	
	/**
	 * 执行java命令
	 * @param appName
	 * @param cmdArray 要执行的命令及参数
	 * @param logCmd 输出到控制台的命令（不含密码）
	 * @param password 登录密码，经子进程的环境变量传入，不放在命令行上
	 * @throws Exception
	 */
	private static void executeJavaCommand(String appName,String[] cmdArray,String logCmd,String password) throws Exception {
		System.out.println("appName: "+appName+"\n javaCommand: "+logCmd);
		ProcessBuilder builder = new ProcessBuilder(cmdArray);
		// The password travels in the child's environment under RuntimeEx.PASSWORD_VARIABLE;
		// String.valueOf turns a null password into "null".
		builder.environment().put(RuntimeEx.PASSWORD_VARIABLE, String.valueOf(password));
		// ProcessMonitor is an inner class and needs an enclosing instance, so a throwaway
		// AppRuntimeEx is created; the thread is named after appName.
		new AppRuntimeEx().new ProcessMonitor(appName, builder.start()).start();
	}
	
	/**
	 * 按空白拆分命令，并在末尾追加各参数（每个参数保持为单独一项）
	 */
	private static String[] buildCommandArray(String cmd, String... extraArgs) {
		StringTokenizer st = new StringTokenizer(cmd);
		// Sized for the command tokens plus the extra args, e.g. "java -cp a.jar Main" with "bob",
		// "My Form" gives [java, -cp, a.jar, Main, bob, My Form], keeping the spaced form name as
		// one item.
		String[] cmdArray = new String[st.countTokens() + extraArgs.length];
		int i = 0;
		while (st.hasMoreTokens()) {
			cmdArray[i++] = st.nextToken();
		}
		for (String arg : extraArgs) {
			cmdArray[i++] = String.valueOf(arg);
		}
		return cmdArray;
	}
	
	/**
	* 获取当前登录用户和密码 用户key为用户名 value为登录密码[备用]
	* @return
	* @throws Exception
	*/
	public static String getLogonUserPassword2() throws Exception {
	 Environment environment = PCContext.getEnvironment();
	 User user = PCContext.getFunctions().getCurrentUser();
	 // Looks up an environment property keyed by the user name.
	 String password = (String) environment.getProperty(user.getName());
	 return password;
	}
	
	/**
	 * 获取当前登录用户用户和密码 
	* @return
	 * @throws Exception 
	* @throws Exception
	*/
	public static String[] getLogonUserPassword1() throws Exception {
		Environment environment = PCContext.getEnvironment();
		// 密码保存在 FormEnvironment 的私有字段 map 中
		Class clazz = null;
		// getDeclaredField sees only fields declared on that exact class, so for
		// DummyFormEnvironment the lookup moves to its superclass.
		if (environment instanceof DummyFormEnvironment) {
			clazz = environment.getClass().getSuperclass();
		} else if (environment instanceof FormEnvironment) {
			clazz = environment.getClass();
		}

		Field field = clazz.getDeclaredField("map");
		field.setAccessible(true);
		Hashtable map = (Hashtable) field.get(environment);
		User user = PCContext.getFunctions().getCurrentUser();
		// Yields [user name, password]; the password is null when the map has no entry for that
		// name.
		String password = (String) map.get(user.getName());
		return new String[]{user.getName(),password};
	}
	/** 
	 * 打开my form
	 * @param formName 
	 * @return
	 * @throws AlleviaException
	 */
	public static boolean runAppForm(String formName) throws AlleviaException {
		try {
			
			// Falls back to the localhost address when AppHostURL is not configured.
			String urladdress = MESConfiguration.getMESConfiguration().getString("AppHostURL", "http://localhost:8080/PlantOperations", "服务器地址");
			urladdress += "/webstart.properties";
			
			String value = getProperties(new URL(urladdress), "SO_LAUNCH_CMD");
			// A missing or blank SO_LAUNCH_CMD skips the launch but still returns true.
			if(value!=null && value.trim().length()>0){
				String[] usernamePasswords = getLogonUserPassword1();// user password
				// com.allevia.compatibility.runtime.Runtime ->
				// com.allevia.compatibility.runtime.RuntimeEx
				String newCMD = value.replace("com.allevia.compatibility.runtime.Runtime ", "com.allevia.compatibility.runtime.RuntimeEx ");
				// Logged form of the command, which leaves out the password.
				String logCMD = newCMD + " " + usernamePasswords[0] + " " + formName;
				String[] cmdArray = buildCommandArray(newCMD, usernamePasswords[0], formName);

				executeJavaCommand(formName,cmdArray,logCMD,usernamePasswords[1]);
				System.out.println(logCMD);
			}
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println();
			// Any failure, including reflection or process start, is reported with the same
			// AppHostURL hint.
			throw new AlleviaException("请检查Application中AppHostURL是否设置正确，" +e.getLocalizedMessage());
		}
		PCContext.getFunctions();
		// Returns as soon as the child is started; it does not wait for the form to close.
		return true;
	}
	
	
	/**
	 * Thread named after the form that passes the child's error and output streams to
	 * StreamRedirector threads named "ERROR_" and "OUT_" plus its own name, then blocks until the
	 * process exits.
	 */
	class ProcessMonitor extends Thread{
	    private Process process;
	    private StreamRedirector errorRedirector = null;
	    private StreamRedirector outputRedirector = null;
	   
	    ProcessMonitor(String s, Process p) {
	      super(s);
	      process = p;
	    }
	    public void run() {
	    	errorRedirector = new StreamRedirector(process.getErrorStream(), System.err, "ERROR_" + getName());
	    	errorRedirector.start();
	    	    	
	    	outputRedirector = new StreamRedirector(process.getInputStream(), System.out, "OUT_" + getName());
	    	outputRedirector.start();
	    	    	    	
	    	try {
		      // An interrupt ends the wait with a message; other exceptions print their stack
		      // trace.
		      process.waitFor();
	    	}
	        catch (InterruptedException ex2) {
	          System.out.println("LaunchApplet has been shut down, system output stream has been closed.");
	        }
	    	catch (Exception ex) {
	          System.out.println("Error running LaunchApplet.");
	          ex.printStackTrace();
	    	}
	      }
	  }
	/**
	 * Manual entry point that launches a form named "test".
	 */
	public static void main(String[] args) {
		try { 
			runAppForm("test");
		} catch (AlleviaException e) {
			e.printStackTrace();
		}
	}
}
