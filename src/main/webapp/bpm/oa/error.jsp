<%@ page contentType="text/html;charset=UTF-8" %>
<% Throwable t = (Throwable) request.getAttribute("Throwable"); %>
<html><head><title>错误</title></head>
<body><h3>处理请求时出错</h3><pre><%= String.valueOf(t).replace("&", "&amp;").replace("<", "&lt;") %></pre></body></html>
