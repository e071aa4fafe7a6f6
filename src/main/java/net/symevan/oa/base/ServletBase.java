/*
 * Serves as the abstract base for the application's servlets. doGet and doPost both route into the
 * subclass's performTask, unless the subclass has switched that method off through enableGet or
 * enablePost; in that case the request is forwarded to the context root. Any exception from
 * performTask goes to handleError, which logs it and forwards to the shared error page with the
 * exception in the request attribute "Throwable". The parameter helpers build on each other: the
 * five-argument forms call the six-argument forms, which read the request first and, for single
 * values, the servlet init parameters next. Logging uses one logger per concrete servlet class,
 * cached in a static table that every subclass shares.
 */
package net.symevan.oa.base;

import java.io.IOException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.symevan.common.database.ConnectionManagerFactory;
import net.symevan.common.logging.Log;
import net.symevan.common.logging.LogFactory;
import net.symevan.common.util.StringUtility;

/**
 * <p>Description:实现一些公共功能的Servlet基类</p>
 */

public abstract class ServletBase extends HttpServlet{
	/**
	 * Static, so it is shared by all subclasses in the web application. It maps each concrete
	 * servlet Class to its Log, so getLogger creates a logger only on the first call for that
	 * class.
	 */
	private static Hashtable loggerMap=new Hashtable();
	/**
	 * When a subclass sets this to false, doGet skips performTask and forwards the request to the
	 * context root instead.
	 */
	protected boolean enableGet=true;  //设置数据是否能通过Get提交
	/**
	 * When a subclass sets this to false, doPost skips performTask and forwards the request to the
	 * context root instead.
	 */
	protected boolean enablePost=true; //设置数据是否能通过Post提交
	
	/**
	 * 通过GET方式提交数据使用的方法
	 * @param request HttpServletRequest 请求
	 * @param response HttpServletResponse 响应
	 * @throws IOException Servlet（异常）
	 * @throws ServletException Servlet（异常）
	 */
    public void doGet(HttpServletRequest request, HttpServletResponse response)throws IOException, ServletException{
      String strClass=this.getClass().getName();
      // Renames the container's worker thread to the concrete servlet class name, for example
      // net.symevan.oa.common.GetPersonServlet; the thread keeps this name after the call returns.
      Thread.currentThread().setName(strClass);
      if(enableGet) {
        try {
          // Every Exception, checked or unchecked, is caught and passed to handleError, so
          // subclasses may throw freely; Throwables that are not Exceptions, such as Errors, still
          // reach the container.
          performTask(request, response);//任务处理
        }catch(Exception e) {
          handleError(request, response, e);
        }
      }else{
      	//no enable get data
      	try {
      	  // A rejected GET is forwarded to "/" rather than answered with an error status; if that
      	  // forward fails, the failure is printed to standard error and swallowed, and doGet
      	  // returns normally.
      	  getServletContext().getRequestDispatcher("/").forward(request,response);
      	} catch            (ServletException e) {
      	  System.err.println("Catch ServletException when call InvalidCall page in "+this.getClass().getName());
      	  e.printStackTrace();
      	} catch (IOException e) {
      	  System.err.println("Catch IOException when call InvalidCall page in "+this.getClass().getName());
      	  e.printStackTrace();
      	}

      }
    }
    
    /**
     * 通过POST方式提交数据使用的方法
     * @param request HttpServletRequest 请求
     * @param response HttpServletResponse 响应
     * @throws IOException Servlet（异常）
     * @throws ServletException Servlet（异常）
     */
    public void doPost(HttpServletRequest request, HttpServletResponse response)throws IOException, ServletException{
      String strClass=this.getClass().getName();
      Thread.currentThread().setName(strClass);
      if(enablePost){
        try{
          // Same flow as doGet: any Exception from performTask is handed to handleError instead of
          // propagating.
          performTask(request, response);
        }catch(Exception e){
          handleError(request, response, e);
        }
      }else{
        //no enable post data
        try {
          // As in doGet, a disabled POST is forwarded to the context root, and forward failures
          // only reach standard error.
          getServletContext().getRequestDispatcher("/").forward(request,response);
        } catch            (ServletException e) {
          System.err.println("Catch ServletException when call InvalidCall page in "+this.getClass().getName());
          e.printStackTrace();
        } catch (IOException e) {
          System.err.println("Catch IOException when call InvalidCall page in "+this.getClass().getName());
          e.printStackTrace();
        }
      }
    }
    
    /**
     * 获得相应参数的集合
     * @param request HttpServletRequest
     * @param parameterName 参数的名字
     * @return 参数的集合
     */
    protected String[] getParameterValues(HttpServletRequest request, String parameterName) {
      // Every parameter helper reads multi-valued request parameters through this method; per the
      // servlet API it returns null when the parameter is absent.
      return request.getParameterValues(parameterName);
    }
    
    /**
     * 获得请求参数，如果请求参数中没有找到，会去初始化参数中寻找
     *
     * @param request  HttpServletRequest 请求
     * @param parameterName 参数名
     * @param isParameterRequired boolean 参数是否必须传递
     * @param defaultValue String 默认值
     * @return 获取的参数值
     * @throws Exception 异常
     */
    public String getParameter(HttpServletRequest request,
                               String parameterName,
                               boolean checkRequestParameters,
                               boolean checkInitParameters,
                               boolean isParameterRequired,
                               String defaultValue) throws Exception {
      // The lookup order is the request first, then the servlet init parameter, then defaultValue,
      // and only the first of several request values is used. Example: a request value "  Bob "
      // returns "Bob"; with no request value and an init parameter set to "x", it returns "x";
      // with neither and defaultValue "d", it returns "d".
      String[] parameterValues = null;
      String paramValue = null;

      if (true == checkRequestParameters) {
        parameterValues = getParameterValues(request, parameterName);
        if (null != parameterValues) { paramValue = parameterValues[0]; }
      }
      if ((true == checkInitParameters) && (null == paramValue)) {
        paramValue=getServletConfig().getInitParameter(parameterName);
      }
      // When the parameter is required but found nowhere, the error is logged and defaultValue is
      // returned as given, skipping the trim below.
      if ((true == isParameterRequired) && (null == paramValue)) {
        error("Parameter " + parameterName + " was not specified.");
        return defaultValue;
      }
      if (null == paramValue) {
        paramValue = defaultValue;
      }
      // The trim applies to whichever source supplied the value, including defaultValue; a null
      // default stays null.
      if (null != paramValue) { paramValue = paramValue.trim(); }
      return paramValue;
    }

   
    /**
     *  异常处理函数，在异常发生时调用
     *
     * @param request  HttpServletRequest 请求
     * @param response HttpServletResponse 响应
     * @param e Exception 异常
     */
    public void handleError(HttpServletRequest request,
                            HttpServletResponse response,Exception e){
        // The exception is logged before the forward, so it is recorded even if the forward below
        // fails.
        error("", e);//记录异常信息到日志
        try {
            request.setAttribute("Throwable",e);   //设置错误
            // A failure here, such as an IllegalStateException when the response was already
            // committed, is logged and not rethrown.
            forward(request, response, "/bpm/oa/error.jsp");//转到错误处理页面
        }catch(Exception ioe){
            error("", ioe);
        }
    }

   
    /**
     * 获得请求参数值的集合
     *
     * @param request HttpServletRequest 请求
     * @param parameterName 参数的名字
     * @param checkRequestParameters boolean request参数是否被检查
     * @param checkInitParameters boolean 初始化参数是否被检查
     * @param isParameterRequired boolean 参数是否被需要
     * @param defaultValue String[] 默认的参数值
     * @return String[] 参数值
     * @throws Exception
     */
    public String[] getParameterValues(HttpServletRequest request,
                                       String parameterName,
                                       boolean checkRequestParameters,
                                       boolean checkInitParameters,
                                       boolean isParameterRequired,
                                       String[] defaultValue) throws Exception {
      String[] parameterValues = null;

      if( true == checkRequestParameters ){
        parameterValues = getParameterValues( request, parameterName );
      }
      // A required parameter missing from the request yields null after logging, not defaultValue.
      if( true == isParameterRequired && null == parameterValues ) {
        error( "Error: can't found parameter " + parameterName );
        return null;
      }
      if( null == parameterValues ){
        parameterValues = defaultValue;
      }
      if( null != parameterValues ){
        // Each element is trimmed in place, and null elements are left as they are; for example {"
        // a ", "b "} becomes {"a", "b"}.
        for (int i=0;i<parameterValues.length;i++){
          if( null != parameterValues[i] ){
            parameterValues[i] = parameterValues[i].trim();
          }
        }
        return parameterValues;
      }
      return parameterValues;
    }
    
    /**
     * 获得一个参数
     * @param request HttpServletRequest 请求
     * @param parameterName 参数的名
     * @param isParameterRequired 参数是否必须
     * @param defaultValue 参数的默认值
     * @param isProcessQuote 是否进行标点符号处理
     * @return 返回取得的的参数
     */
    public String getParameter(HttpServletRequest request,
                               String parameterName,
                               boolean isParameterRequired,
                               String defaultValue,
                               boolean isProcessQuote){
      String value = null;

      try {
        // Delegates with both sources enabled and required set to false, so the value comes from
        // the request, else the init parameter, and is trimmed. The required check is done here
        // instead: a missing required parameter returns null, while a missing optional one returns
        // defaultValue untrimmed and unescaped.
        value = getParameter(request, parameterName, true, true, false, null);

        if( null == value ){
          if( false == isParameterRequired ){
            return defaultValue;
          }
          error( "Error when getParameter: " + parameterName );
          return null;
        }
      }
      catch(Exception e) {
        error( "Error when getParameter: " + parameterName, e );
        return null;
      }
      if( true == isProcessQuote ){
        // Escaping runs only on a value that was found, after trimming, and never on defaultValue.
        value = StringUtility.escapeSQLSpecial(value);
      }
      return value;
    }

    
    /**
     * 获得一个参数
     * @return 返回参数值的数组
     */
    public String[] getParameterValues(HttpServletRequest request,
                                       String parameterName,
                                       boolean isParameterRequired,
                                       String[] defaultValue,
                                       boolean isProcessQuote){
      String[] value = null;

      try{
        // Follows the same pattern as the single-value form. A missing optional parameter yields
        // defaultValue as given, a missing required one yields null after logging, and any
        // exception is logged and turned into null.
        value = getParameterValues(request, parameterName, true, true, false, null);

        if (null == value) {
          if (false == isParameterRequired) { return defaultValue; }
          error("Error when getParameter: " + parameterName);
          return null;
        }
      }catch (Exception e) {
        error("Error when getParameter: " + parameterName, e);
        return null;
      }

      if (true == isProcessQuote) {
        // Each element is replaced in place by its escaped form, after the trimming done by the
        // delegate.
        for (int i = 0; i < value.length; i++) {
          value[i] = StringUtility.escapeSQLSpecial(value[i]);
        }
        return value;
      }
      return value;
    }

    /**
     * 用户实现的自己的逻辑代码
     * @param request HttpServletRequest 请求
     * @param response HttpServletResponse 响应
     * @throws Exception 异常
     */
    abstract protected void performTask(HttpServletRequest request,
              HttpServletResponse response) throws Exception;

    protected void forward(HttpServletRequest request,
                         HttpServletResponse response,
                         String strTarget) throws IOException, ServletException {
        // strTarget is a context-relative path such as "/bpm/oa/error.jsp", resolved through the
        // servlet context's dispatcher.
        getServletContext().getRequestDispatcher(strTarget).forward(request,response);
    }

  /**
   * 重定向一个URL
   * @param request HttpServletRequest 请求
   * @param response HttpServletResponse 响应
   * @param uri 请求的URI
   * @param processParam 是否附带请求的参数
   * @throws java.io.IOException
   * @throws javax.servlet.ServletException
   */
  public void redirect(HttpServletRequest request,
                       HttpServletResponse response,
                       String uri, boolean processParam)
                       throws  IOException, ServletException {
    // With processParam, each request parameter is appended as name=value, URL-encoded in UTF-8,
    // using the first value only. Example: uri "a.jsp?x=1" with parameter y=2 gives "a.jsp?x=1&y=2".
    StringBuffer buf = new StringBuffer(uri);
    if(processParam) {
      String name,value;
      boolean flag = false;
      // flag records whether the next pair needs a leading "&". It is false when "?" was just
      // appended and true when uri already had a query. Example: uri "a.jsp" with x=1 and y=2
      // gives "a.jsp?x=1&y=2", with pairs in getParameterNames order; with no parameters the
      // result is "a.jsp?".
      if(uri.indexOf('?') < 0) {
        buf.append("?");
      }
      else {
        flag = true;
      }
      for(Enumeration paramEnu=request.getParameterNames();
        paramEnu.hasMoreElements();
        ) {
        name = (String)paramEnu.nextElement();
        value = request.getParameter(name);
        if(flag) {
          buf.append("&");
        }
        else {
          flag = true;
        }

        buf.append(URLEncoder.encode(name, "UTF-8"));
        buf.append("=");
        buf.append(URLEncoder.encode(value, "UTF-8"));
      }
    }
    response.sendRedirect(buf.toString());
  }

  public void redirect(HttpServletResponse response, String uri)
        throws IOException, ServletException {
        // Sends uri to the client unchanged, with no request parameters appended.
        response.sendRedirect(uri);
  }

  public void error(String errorMsg, Throwable exception) {
    // Every logging helper resolves its logger through getLogger, so messages are logged under the
    // concrete subclass rather than ServletBase.
    getLogger().error(errorMsg, exception);
  }

  public void error(String errorMsg) {
    getLogger().error(errorMsg);
  }

  public void warn(String warnMsg) {
    getLogger().warn(warnMsg);
  }

  public void info(String infoMsg) {
    getLogger().info(infoMsg);
  }

  public void debug(String debugMsg) {
    getLogger().debug(debugMsg);
  }

  public Connection getConnection(String key) throws Exception {
    // The key selects which configured connection source ConnectionManagerFactory uses.
    return ConnectionManagerFactory.getConnection(key);
  }

  private Log getLogger() {
    Class c = this.getClass();
    Log logger = null;
    // Loggers are created under the category "oa" for the concrete class. The first call for a
    // class creates and stores one, and later calls reuse the stored instance.
    if(loggerMap.containsKey(c)==false) {
      logger = LogFactory.getLog("oa",c);
      loggerMap.put(c,logger);
    }
    else {
      logger = (Log)loggerMap.get(c);
    }
    return logger;
  }

}
