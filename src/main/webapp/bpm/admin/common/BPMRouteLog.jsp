<%@ page contentType="text/html;charset=UTF-8" import="java.util.List,net.symevan.bpm.client.*,net.symevan.common.util.DateUtility" %>
<%
List historys = (List) request.getAttribute("historyList");
ActivityInst activityInst = (ActivityInst) request.getAttribute("activityInst");
ProcessInst processInst = (ProcessInst) request.getAttribute("processInst");
boolean pick = false;
%>
<html><head><title>流程日志</title></head>
<body><h3>流程日志
<% if (activityInst != null) { %>: <%= activityInst.getActivityInstId() %> (<%= activityInst.getActivityDef().getName() %>)<% } %>
<% if (processInst != null) { %>: <%= processInst.getAttribute("processName") %><% } %></h3>
<%@ include file="History.jspf" %>
</body></html>
